package project.rising.ui.fragment.secret;

import project.rising.ui.fragment.base.ActionCallback;

/**
 * Clears all messages in the fragment once the user confirms in the choice dialog.
 */
class PrivacyMessageClickCallback implements ActionCallback {
	final PrivacyMessageClickListener listener;

	PrivacyMessageClickCallback(PrivacyMessageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute() {
		listener.fragment.clearMessages();
	}
}
