/*
 * Handles the confirm button of the contact delete dialog by closing the dialog and passing the
 * position to the fragment with the flag true.
 */
package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

class PrivacyContactDeleteConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyContactFragment fragment;
	final int position;

	PrivacyContactDeleteConfirmListener(PrivacyContactFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The restore listener makes the same call with false, so this flag is the only difference
		// between the two actions.
		fragment.refreshAfterChange(position, true);
	}
}
