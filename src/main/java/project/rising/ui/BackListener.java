package project.rising.ui;

/**
 * Told by BaseActivity when its header or prompt is confirmed.
 */
public interface BackListener
{
	void onBack();
}
