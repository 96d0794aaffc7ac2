package project.rising.ui.activity.secret;

import android.content.DialogInterface;

/** Closes the deletion prompt. */
class PrivacyMessageCancelListener implements DialogInterface.OnClickListener {
	final PrivacyMessageActivity owner;

	PrivacyMessageCancelListener(PrivacyMessageActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
