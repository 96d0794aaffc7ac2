/*
 * Dialog button listener that closes the dialog, then calls startScan on the fragment only if its
 * scanning flag is still true.
 */
package project.rising.ui.fragment.virus;

import android.content.DialogInterface;

class DismissStopListener implements DialogInterface.OnClickListener {
	final VirusScanFragment fragment;

	DismissStopListener(VirusScanFragment vsfragment) {
		this.fragment = vsfragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.scanning) {
			fragment.startScan();
		}
	}
}
