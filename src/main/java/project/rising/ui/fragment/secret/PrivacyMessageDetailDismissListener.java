package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

/**
 * Closes the dialog in the message detail view and does nothing else; the fragment reference is
 * kept but not used.
 */
class PrivacyMessageDetailDismissListener implements DialogInterface.OnClickListener {
	final PrivacyMessageDetailFragment fragment;

	PrivacyMessageDetailDismissListener(PrivacyMessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
