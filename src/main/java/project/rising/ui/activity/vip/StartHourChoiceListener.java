package project.rising.ui.activity.vip;

import android.content.DialogInterface;

import project.rising.R;

/** The start hour picked in the hidden apps' timer: saved and shown on its row. */
class StartHourChoiceListener implements DialogInterface.OnClickListener {
	final PrivacyApplicationSettingsActivity activity;

	StartHourChoiceListener(PrivacyApplicationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveStartHour(String.valueOf(which));
		activity.startItem.setTextMark(which + activity.getString(R.string.hour));
		dialog.dismiss();
	}
}
