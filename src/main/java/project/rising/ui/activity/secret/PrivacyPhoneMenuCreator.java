package project.rising.ui.activity.secret;

import project.rising.ui.BackListener;

/** The title's back button closes the intercepted calls. */
class PrivacyPhoneMenuCreator implements BackListener {
	final PrivacyPhoneActivity owner;

	PrivacyPhoneMenuCreator(PrivacyPhoneActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.finishWithFlag();
	}
}
