package project.rising.ui.activity.secret;

import android.content.DialogInterface;

/** Closes the deletion prompt. */
class PrivacyPhoneCancelListener implements DialogInterface.OnClickListener {
	final PrivacyPhoneActivity owner;

	PrivacyPhoneCancelListener(PrivacyPhoneActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
