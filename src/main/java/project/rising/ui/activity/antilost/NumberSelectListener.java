package project.rising.ui.activity.antilost;

import android.content.DialogInterface;

/** The number picked from the stored ones fills the phone field. */
class NumberSelectListener implements DialogInterface.OnClickListener {
	final AntiLostAssistFindActivity owner;

	NumberSelectListener(AntiLostAssistFindActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.phoneNumberEdit.setText(owner.itemNames[which]);
		dialog.dismiss();
	}
}
