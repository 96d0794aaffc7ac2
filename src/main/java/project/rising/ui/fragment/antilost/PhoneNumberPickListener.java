/*
 * Handles a pick in the account list dialog by copying the phone-number part of the chosen entry
 * into the assist phone input, then closing the dialog.
 */
package project.rising.ui.fragment.antilost;

import android.content.DialogInterface;

class PhoneNumberPickListener implements DialogInterface.OnClickListener {
	private final AntiLostAssistFindFragment fragment;

	PhoneNumberPickListener(AntiLostAssistFindFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		// Each entry is expected to be a name and a number separated by a newline, for example
		// "Name\n12345678901" gives the number "12345678901". An entry without a newline leaves
		// the input unchanged.
		final String[] items = fragment.accountNames[position].split("\n");
		if (items != null && items.length >= 2) {
			String number = items[1];
			fragment.phoneInput.setText(number);
		}

		dialog.dismiss();
	}
}
