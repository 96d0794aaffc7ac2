package project.rising.ui.activity.optimize;

import project.rising.ui.BackListener;

/**
 * The title's back button closes the screen.
 */
class InstallTitleButtonListener implements BackListener {
	final SoftwareInstallActivity activity;

	InstallTitleButtonListener(SoftwareInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}
}
