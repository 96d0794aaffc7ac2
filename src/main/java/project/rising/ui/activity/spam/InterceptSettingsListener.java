package project.rising.ui.activity.spam;

import project.rising.ui.RightListener;

/**
 * The intercept front's settings header button.
 */
class InterceptSettingsListener implements RightListener {
	final InterceptActivity activity;

	InterceptSettingsListener(InterceptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRight() {
		activity.openSettings();
	}
}
