package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

/**
 * Handles the confirm button of the call log delete dialog: it closes the dialog, then deletes the
 * log at the position fixed when the dialog was built.
 */
class PrivacyPhoneDeleteConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyPhoneFragment fragment;
	final int position;

	PrivacyPhoneDeleteConfirmListener(PrivacyPhoneFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.deleteLog(position);
	}
}
