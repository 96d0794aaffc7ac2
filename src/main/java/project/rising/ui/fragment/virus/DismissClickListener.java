/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whatever
 * button index arrives.
 */
package project.rising.ui.fragment.virus;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final VirusScanFragment fragment;

	DismissClickListener(VirusScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
