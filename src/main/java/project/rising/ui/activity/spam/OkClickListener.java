package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/** Confirms deleting one blocked SMS from the log. */
class OkClickListener implements DialogInterface.OnClickListener {
	final InterceptSmsActivity activity;
	final int position;

	OkClickListener(InterceptSmsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.deleteRecord(position);
	}
}
