package project.rising.ui.activity.antilost;

import project.rising.ui.RightListener;

/** The title's settings button opens the anti-theft settings. */
class SettingsClickListener implements RightListener {
	final AntiLostActivity owner;

	SettingsClickListener(AntiLostActivity activity) {
		owner = activity;
	}

	@Override
	public void onRight() {
		owner.openSettings();
	}
}
