package project.rising.ui.activity.antilost;

import android.content.DialogInterface;

/** The number picked from the stored ones fills the phone field. */
class ItemSelectListener implements DialogInterface.OnClickListener {
	final AntiTheftAssistActivity owner;

	ItemSelectListener(AntiTheftAssistActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.phoneEdit.setText(owner.items[which]);
		dialog.dismiss();
	}
}
