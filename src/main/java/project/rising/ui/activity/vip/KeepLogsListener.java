package project.rising.ui.activity.vip;

import android.content.DialogInterface;

/** No: the contact goes, its kept messages and calls stay. */
class KeepLogsListener implements DialogInterface.OnClickListener {
	final PrivacyContactActivity activity;
	final int position;

	KeepLogsListener(PrivacyContactActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PrivacyContactActivity.accessStartTask(activity, position, false);
	}
}
