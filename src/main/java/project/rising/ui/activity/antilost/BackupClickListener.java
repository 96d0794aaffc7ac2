package project.rising.ui.activity.antilost;

import android.view.View;

/** Fills the password with the backup account's. */
class BackupClickListener implements View.OnClickListener {
	final AntiLostAssistFindActivity owner;

	BackupClickListener(AntiLostAssistFindActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.passwordEdit.setText(owner.backupManager.getSecondaryKey());
	}
}
