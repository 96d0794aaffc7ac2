package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

/**
 * Handles the confirm button of the contact restore dialog by closing the dialog and passing the
 * position to the fragment with the flag false.
 */
class PrivacyContactRestoreConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyContactFragment fragment;
	final int position;

	PrivacyContactRestoreConfirmListener(PrivacyContactFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The delete listener makes the same call with true.
		fragment.refreshAfterChange(position, false);
	}
}
