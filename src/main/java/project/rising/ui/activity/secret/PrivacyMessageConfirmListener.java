package project.rising.ui.activity.secret;

import android.content.DialogInterface;

/** Confirmed: the message at the position is deleted. */
class PrivacyMessageConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyMessageActivity owner;
	final int position;

	PrivacyMessageConfirmListener(PrivacyMessageActivity activity, int position) {
		owner = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteLog(position);
		dialog.dismiss();
	}
}
