/*
 * Closes whichever dialog button it is attached to, whatever the button index, and does nothing
 * more.
 */
package project.rising.ui.fragment.antilost;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	private final AntiLostAssistFindFragment fragment;

	DismissDialogListener(AntiLostAssistFindFragment arg2) {
		fragment = arg2;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
