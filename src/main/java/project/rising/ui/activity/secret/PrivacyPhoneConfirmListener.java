package project.rising.ui.activity.secret;

import android.content.DialogInterface;

/** Confirmed: the call log at the position is deleted. */
class PrivacyPhoneConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyPhoneActivity owner;
	final int position;

	PrivacyPhoneConfirmListener(PrivacyPhoneActivity activity, int position) {
		owner = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteLog(position);
		dialog.dismiss();
	}
}
