package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/** Confirms deleting one blocked call from the log. */
class TelOkClickListener implements DialogInterface.OnClickListener {
	final InterceptTelActivity activity;
	final int position;

	TelOkClickListener(InterceptTelActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.deleteRecord(position);
	}
}
