package project.rising.ui.fragment.secret;

import android.view.View;

/**
 * Opens the delete-all choice dialog, but only when the call list has items.
 */
class PrivacyPhoneClickListener implements View.OnClickListener {
	final PrivacyPhoneFragment fragment;

	PrivacyPhoneClickListener(PrivacyPhoneFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.items.size() > 0) {
			fragment.showChoiceDialog(new PrivacyPhoneClickCallback(this));
		}
	}
}
