/*
 * Closes the dialog when its button is tapped and does nothing else; the fragment reference is
 * kept but not used.
 */
package project.rising.ui.fragment.secret;

import android.content.DialogInterface;

class PrivacyContactDismissListener implements DialogInterface.OnClickListener {
	final PrivacyContactFragment fragment;

	PrivacyContactDismissListener(PrivacyContactFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
}
