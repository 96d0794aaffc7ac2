package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

/**
 * Closes the call log dialog and does nothing else; the fragment reference is kept but not used.
 */
class PrivacyPhoneDismissListener implements DialogInterface.OnClickListener {
	final PrivacyPhoneFragment fragment;

	PrivacyPhoneDismissListener(PrivacyPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
}
