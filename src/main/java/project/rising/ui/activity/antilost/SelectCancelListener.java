package project.rising.ui.activity.antilost;

import android.content.DialogInterface;

/** Closes the number picker. */
class SelectCancelListener implements DialogInterface.OnClickListener {
	final AntiLostAssistFindActivity owner;

	SelectCancelListener(AntiLostAssistFindActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
