package project.rising.ui;

/**
 * Told the number chosen in a NumberPickerDialog.
 */
public interface NumberSelectListener
{
	void onNumberSelected(int number);
}
