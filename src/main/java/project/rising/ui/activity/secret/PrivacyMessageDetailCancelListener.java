package project.rising.ui.activity.secret;

import android.content.DialogInterface;

/** Closes the deletion prompt. */
class PrivacyMessageDetailCancelListener implements DialogInterface.OnClickListener {
	final PrivacyMessageDetailActivity owner;

	PrivacyMessageDetailCancelListener(PrivacyMessageDetailActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
