package project.rising.ui.activity.vip;

import android.content.Intent;

import project.rising.ui.RightListener;

/** The header's settings button: opens the hidden apps' timer settings. */
class AppGoneTitleListener implements RightListener {
	final PrivacyApplicationActivity activity;

	AppGoneTitleListener(PrivacyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRight() {
		activity.startActivity(new Intent(activity, PrivacyApplicationSettingsActivity.class));
	}
}
