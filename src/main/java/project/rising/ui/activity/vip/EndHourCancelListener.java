package project.rising.ui.activity.vip;

import android.content.DialogInterface;

/** Closes the end hour picker of the hidden apps' timer. */
class EndHourCancelListener implements DialogInterface.OnClickListener {
	final PrivacyApplicationSettingsActivity activity;

	EndHourCancelListener(PrivacyApplicationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
