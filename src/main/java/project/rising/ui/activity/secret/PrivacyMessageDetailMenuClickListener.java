package project.rising.ui.activity.secret;

import project.rising.ui.RightListener;

/** The header's "delete all": the intercepted messages shown are deleted. */
class PrivacyMessageDetailMenuClickListener implements RightListener {
	final PrivacyMessageDetailActivity owner;

	PrivacyMessageDetailMenuClickListener(PrivacyMessageDetailActivity activity) {
		owner = activity;
	}

	@Override
	public void onRight() {
		owner.clearAll();
	}
}
