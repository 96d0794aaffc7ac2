package project.rising.ui.activity.backup;

import android.content.DialogInterface;

import com.module.function.backup.CloudyBackupEngine;

/** Confirmed leaving while it runs: the engine stops and the screen closes. */
class CancelRecoverListener implements DialogInterface.OnClickListener {
	final CloudyRecoverActivity owner;

	CancelRecoverListener(CloudyRecoverActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.recoverModule.cancel();
		owner.finishWithFlag();
	}
}
