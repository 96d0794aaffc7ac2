package project.rising.ui.activity.backup;

import com.module.function.backup.StatusListener;

/** The backup's steps (type 3) go to the screen with their count. */
class BackupResultCallback implements StatusListener {
	final CloudyBackupActivity owner;

	BackupResultCallback(CloudyBackupActivity activity) {
		owner = activity;
	}

	@Override
	public void onStatus(int type, int code, Object value) {
		if (type == 3) {
			owner.onBackupMessage(code, value == null ? 0 : ((Integer) value).intValue(), null);
		}
	}
}
