/*
 * Checks each edit after it happens. beforeTextChanged keeps the sequence, and afterTextChanged
 * tests its length and parsed value; when a limit is exceeded it removes the character before the
 * cursor and writes the text back.
 */
package project.rising.ui.fragment.netmgr;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Keeps maxCountEdit within defaultCount characters and at or below defaultValue by deleting the
 * character just before the cursor.
 */
class FlowSettingFieldWatcher implements TextWatcher {

	final FlowSettingFragment owner;

	private int selectionStart, selectionEnd;

	private CharSequence text;

	FlowSettingFieldWatcher(FlowSettingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		text = s;
	}

	@Override
	public void afterTextChanged(Editable s) {

		selectionStart = owner.maxCountEdit.getSelectionStart();
		selectionEnd = owner.maxCountEdit.getSelectionEnd();

		if (text.length() > owner.defaultCount) {

			// Removes the character before the cursor plus any selected range; setText then runs
			// this watcher again on the shortened text.
			s.delete(selectionStart - 1, selectionEnd);

			int tempSelection = selectionStart;

			owner.maxCountEdit.setText(s);
			owner.maxCountEdit.setSelection(tempSelection);

		}

		try {

			// Both checks can act in one pass. Text that is not a number, such as an empty field,
			// throws here and skips the value check.
			double inputDigitsValue = Double.parseDouble(text.toString());

			Log.i("test", text + "");

			if (inputDigitsValue > owner.defaultValue) {

				s.delete(selectionStart - 1, selectionEnd);

				int tempSelection = selectionStart;

				owner.maxCountEdit.setText(s);
				owner.maxCountEdit.setSelection(tempSelection);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

}
