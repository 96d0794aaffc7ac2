/*
 * Each edit is checked after it happens. The sequence captured before the change is measured and
 * parsed, and an offending edit is undone by deleting one character before the cursor and writing
 * the text back.
 */
package project.rising.ui.fragment.netmgr;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps maxValueEdit to at most 7 characters and a value of at most 2000.
 */
class FlowSettingLimitWatcher implements TextWatcher {

	final FlowSettingFragment owner;

	private int maxLength, maxValue;

	private CharSequence text;

	private int selectionStart, selectionEnd;

	FlowSettingLimitWatcher(FlowSettingFragment fragment) {
		super();
		owner = fragment;
		maxLength = 7;
		maxValue = 2000;
	}

	@Override
	public void afterTextChanged(Editable s) {

		selectionStart = owner.maxValueEdit.getSelectionStart();
		selectionEnd = owner.maxValueEdit.getSelectionEnd();

		// Eight characters exceeds maxLength of 7, so one character is removed.
		if (text.length() > maxLength) {

			s.delete(selectionStart - 1, selectionEnd);

			int tempSelection = selectionStart;

			owner.maxValueEdit.setText(s);
			owner.maxValueEdit.setSelection(tempSelection);

		}

		try {

			double inputLimitValue = Double.parseDouble(text.toString());

			// With "2001" the parsed value exceeds 2000 and the character before the cursor is
			// removed; an empty or non-numeric field throws and skips this check.
			if (inputLimitValue > maxValue) {

				s.delete(selectionStart - 1, selectionEnd);

				int tempSelection = selectionStart;

				owner.maxValueEdit.setText(s);
				owner.maxValueEdit.setSelection(tempSelection);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		text = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
