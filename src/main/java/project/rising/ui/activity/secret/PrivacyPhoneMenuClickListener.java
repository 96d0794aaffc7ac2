package project.rising.ui.activity.secret;

import project.rising.ui.RightListener;

/** The header's "delete all": every intercepted call is deleted. */
class PrivacyPhoneMenuClickListener implements RightListener {
	final PrivacyPhoneActivity owner;

	PrivacyPhoneMenuClickListener(PrivacyPhoneActivity activity) {
		owner = activity;
	}

	@Override
	public void onRight() {
		owner.clearAll();
	}
}
