package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

/**
 * Handles the confirm button of the delete dialog in the message detail view: it closes the
 * dialog, then deletes the log at the stored position.
 */
class PrivacyMessageDetailDeleteConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyMessageDetailFragment fragment;
	final int position;

	PrivacyMessageDetailDeleteConfirmListener(PrivacyMessageDetailFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The position is the one fixed when the dialog was built.
		fragment.deleteLog(position);
	}
}
