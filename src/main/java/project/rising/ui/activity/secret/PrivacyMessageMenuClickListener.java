package project.rising.ui.activity.secret;

import project.rising.ui.RightListener;

/** The header's "delete all": the intercepted messages shown are deleted. */
class PrivacyMessageMenuClickListener implements RightListener {
	final PrivacyMessageActivity owner;

	PrivacyMessageMenuClickListener(PrivacyMessageActivity activity) {
		owner = activity;
	}

	@Override
	public void onRight() {
		owner.clearAll();
	}
}
