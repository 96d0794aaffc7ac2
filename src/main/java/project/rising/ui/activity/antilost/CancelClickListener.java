package project.rising.ui.activity.antilost;

import android.content.DialogInterface;

/** Closes the number picker. */
class CancelClickListener implements DialogInterface.OnClickListener {
	final AntiTheftAssistActivity owner;

	CancelClickListener(AntiTheftAssistActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
