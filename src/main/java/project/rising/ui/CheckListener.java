package project.rising.ui;

/**
 * Told by BaseActivity the new state of the right header's check box.
 */
public interface CheckListener
{
	void onCheckChanged(boolean checked);
}
