package project.rising.ui.activity.secret;

import android.content.DialogInterface;

/** Confirmed: the message at the position is deleted. */
class PrivacyMessageDetailConfirmListener implements DialogInterface.OnClickListener {
	final PrivacyMessageDetailActivity owner;
	final int position;

	PrivacyMessageDetailConfirmListener(PrivacyMessageDetailActivity activity, int position) {
		owner = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteLog(position);
		dialog.dismiss();
	}
}
