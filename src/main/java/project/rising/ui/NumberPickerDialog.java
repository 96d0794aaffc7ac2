/*
 * Dialog that lets the user pick an integer within a range and passes it to a NumberSelectListener
 * when the positive button is pressed. The picker value is saved with the dialog's instance state
 * and restored under the "number" key.
 */
package project.rising.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import project.rising.R;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	private final NumberPicker picker;
	private final NumberSelectListener listener;

	public NumberPickerDialog(Context context, int theme, NumberSelectListener listener, int initNumber, int minNumber, int maxNumber, int stepNumber)
	{
		super(context, theme);
		this.listener = listener;

		setButton(BUTTON_POSITIVE, context.getText(R.string.setting), this);
		// With a null click listener, the negative button only closes the dialog.
		setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), (DialogInterface.OnClickListener) null);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.number_picker_dialog, null);
		setView(view);
		picker = (NumberPicker) view.findViewById(R.id.number_picker);
		// The range is set before the value because NumberPicker checks a new value against its
		// current min and max.
		picker.setMinValue(minNumber);
		picker.setMaxValue(maxNumber);
		picker.setValue(initNumber);
		// Holding a step button changes the value every 100 ms, and the wheel stops at max instead
		// of wrapping back to min.
		picker.setOnLongPressUpdateInterval(100);
		picker.setWrapSelectorWheel(false);
	}

	public NumberPickerDialog(Context context, NumberSelectListener listener, int initNumber, int minNumber, int maxNumber, int stepNumber)
	{
		this(context, AlertDialog.THEME_HOLO_LIGHT, listener, initNumber, minNumber, maxNumber, stepNumber);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(listener != null)
		{
			// clearFocus commits any number typed into the picker's text field before getValue
			// reads it. With a null listener, a click does nothing here.
			picker.clearFocus();
			listener.onNumberSelected(picker.getValue());
			dialog.dismiss();
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Bundle.getInt returns 0 when the key is missing.
		int number = savedInstanceState.getInt("number");
		picker.setValue(number);
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle state = super.onSaveInstanceState();
		state.putInt("number", picker.getValue());
		return state;
	}
}
