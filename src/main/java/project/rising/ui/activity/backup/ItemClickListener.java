package project.rising.ui.activity.backup;

import android.view.View;

/** A row of the backup screen opens its screen (the row's tag is its position). */
class ItemClickListener implements View.OnClickListener {
	final BackupRecoverActivity owner;

	ItemClickListener(BackupRecoverActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.startItemActivity((Integer) v.getTag());
	}
}
