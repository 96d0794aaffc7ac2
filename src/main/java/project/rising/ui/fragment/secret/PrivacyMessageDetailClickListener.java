package project.rising.ui.fragment.secret;

import android.view.View;

/**
 * Opens the delete-all choice dialog on every tap, even when the list is empty.
 */
class PrivacyMessageDetailClickListener implements View.OnClickListener {
	final PrivacyMessageDetailFragment fragment;

	PrivacyMessageDetailClickListener(PrivacyMessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.showChoiceDialog(new PrivacyMessageDetailClickCallback(this));
	}
}
