package project.rising.ui.activity.backup;

import android.content.DialogInterface;

import com.module.function.backup.CloudyBackupEngine;

/** Confirmed leaving while it runs: the engine stops and the screen closes. */
class CancelBackupListener implements DialogInterface.OnClickListener {
	final CloudyBackupActivity owner;

	CancelBackupListener(CloudyBackupActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.backupModule.cancel();
		owner.finishWithFlag();
	}
}
