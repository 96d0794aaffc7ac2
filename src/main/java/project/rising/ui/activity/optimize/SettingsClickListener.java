package project.rising.ui.activity.optimize;

import project.rising.ui.RightListener;

/** The title's settings button opens the optimize settings. */
class SettingsClickListener implements RightListener {
	final PhoneOptimizeActivity owner;

	SettingsClickListener(PhoneOptimizeActivity activity) {
		owner = activity;
	}

	@Override
	public void onRight() {
		owner.openSettings();
	}
}
