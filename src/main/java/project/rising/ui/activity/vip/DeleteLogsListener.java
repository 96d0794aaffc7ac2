package project.rising.ui.activity.vip;

import android.content.DialogInterface;

/** Yes: the contact goes with its kept messages and calls. */
class DeleteLogsListener implements DialogInterface.OnClickListener {
	final PrivacyContactActivity activity;
	final int position;

	DeleteLogsListener(PrivacyContactActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PrivacyContactActivity.accessStartTask(activity, position, true);
	}
}
