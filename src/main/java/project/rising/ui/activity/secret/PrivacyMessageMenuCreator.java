package project.rising.ui.activity.secret;

import project.rising.ui.BackListener;

/** The title's back button closes the intercepted messages. */
class PrivacyMessageMenuCreator implements BackListener {
	final PrivacyMessageActivity owner;

	PrivacyMessageMenuCreator(PrivacyMessageActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.finishWithFlag();
	}
}
