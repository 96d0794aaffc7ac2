package project.rising.ui.activity.vip;

import android.content.DialogInterface;

/** Closes the start hour picker of the hidden apps' timer. */
class StartHourCancelListener implements DialogInterface.OnClickListener {
	final PrivacyApplicationSettingsActivity activity;

	StartHourCancelListener(PrivacyApplicationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
