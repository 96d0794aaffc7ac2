package project.rising.ui.activity.secret;

import project.rising.ui.BackListener;

/** The title's back button closes the intercepted messages. */
class PrivacyMessageDetailMenuCreator implements BackListener {
	final PrivacyMessageDetailActivity owner;

	PrivacyMessageDetailMenuCreator(PrivacyMessageDetailActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.finishWithFlag();
	}
}
