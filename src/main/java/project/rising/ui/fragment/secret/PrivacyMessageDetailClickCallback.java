package project.rising.ui.fragment.secret;

import project.rising.ui.fragment.base.ActionCallback;

/**
 * Deletes all logs in the message detail fragment once the user confirms in the choice dialog.
 */
class PrivacyMessageDetailClickCallback implements ActionCallback {
	final PrivacyMessageDetailClickListener listener;

	PrivacyMessageDetailClickCallback(PrivacyMessageDetailClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute() {
		listener.fragment.deleteAll();
	}
}
