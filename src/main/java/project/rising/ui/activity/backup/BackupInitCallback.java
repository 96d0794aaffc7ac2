package project.rising.ui.activity.backup;

import project.rising.ui.BackListener;

/** The title's back button goes through the screen, which asks first while it runs. */
class BackupInitCallback implements BackListener {
	final CloudyBackupActivity owner;

	BackupInitCallback(CloudyBackupActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.onBackClicked();
	}
}
