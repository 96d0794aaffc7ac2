package project.rising.ui.activity.vip;

import android.content.DialogInterface;

import project.rising.R;

/** The end hour picked in the hidden apps' timer: saved and shown on its row. */
class EndHourChoiceListener implements DialogInterface.OnClickListener {
	final PrivacyApplicationSettingsActivity activity;

	EndHourChoiceListener(PrivacyApplicationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveEndHour(String.valueOf(which));
		activity.endItem.setTextMark(which + activity.getString(R.string.hour));
		dialog.dismiss();
	}
}
