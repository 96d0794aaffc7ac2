package project.rising.ui.activity.backup;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/** A row of the backup screen: its label and an arrow. */
class LogAdapter extends ItemRow {
	LogAdapter(BackupRecoverActivity activity, Context context) {
		super(context);
	}

	void setLabel(int resId) {
		setTitle(resId);
	}
}
