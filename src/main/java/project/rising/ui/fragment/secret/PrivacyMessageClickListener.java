package project.rising.ui.fragment.secret;

import android.view.View;

/**
 * Opens the clear-messages choice dialog when the button is tapped.
 */
class PrivacyMessageClickListener implements View.OnClickListener {
	final PrivacyMessageFragment fragment;

	PrivacyMessageClickListener(PrivacyMessageFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// When the list is empty, no dialog appears.
		if (fragment.items.size() > 0) {
			fragment.showChoiceDialog(new PrivacyMessageClickCallback(this));
		}
	}
}
