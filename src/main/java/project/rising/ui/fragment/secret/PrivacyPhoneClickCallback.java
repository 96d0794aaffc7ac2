package project.rising.ui.fragment.secret;

import project.rising.ui.fragment.base.ActionCallback;

/**
 * Deletes all call logs once the user confirms in the choice dialog.
 */
class PrivacyPhoneClickCallback implements ActionCallback {
	final PrivacyPhoneClickListener listener;

	PrivacyPhoneClickCallback(PrivacyPhoneClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute() {
		listener.fragment.deleteAll();
	}
}
