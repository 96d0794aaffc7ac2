package project.rising.ui.activity.backup;

import com.module.function.backup.StatusListener;

/** The check of what the server holds after a backup (type 11): 19 with the counts, or 100. */
class VerifyCallback implements StatusListener {
	final CloudyBackupActivity owner;

	VerifyCallback(CloudyBackupActivity activity) {
		owner = activity;
	}

	@Override
	public void onStatus(int type, int code, Object value) {
		if (type == 11) {
			owner.onBackupMessage(code, 0, value);
		}
	}
}
