package project.rising.ui.activity.backup;

import project.rising.ui.BackListener;

/** The title's back button goes through the screen, which asks first while it runs. */
class RecoverInitCallback implements BackListener {
	final CloudyRecoverActivity owner;

	RecoverInitCallback(CloudyRecoverActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.onBackClicked();
	}
}
