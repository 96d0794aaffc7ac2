package project.rising.ui.activity.antilost;

import android.widget.EditText;
import android.view.View;

import com.module.function.backup.CloudyBackupEngine;

/** Fills the password with the backup account's. */
class BackupClickListener implements View.OnClickListener {
	final EditText passwordEdit;
	final CloudyBackupEngine backupManager;

	BackupClickListener(AntiLostAssistFindActivity activity) {
		passwordEdit = activity.passwordEdit;
		backupManager = activity.backupManager;
	}

	BackupClickListener(AntiTheftAssistActivity activity) {
		passwordEdit = activity.passwordEdit;
		backupManager = activity.backupManager;
	}

	@Override
	public void onClick(View v) {
		passwordEdit.setText(backupManager.getSecondaryKey());
	}
}
