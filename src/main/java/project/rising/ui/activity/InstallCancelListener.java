/*
 * Negative button of the install dialog: calls installApp with null on the activity, then
 * dismisses the dialog.
 */
package project.rising.ui.activity;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnClickListener {

	final ScanAppInstallActivity activity;

	InstallCancelListener(ScanAppInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installApp(null);
		dialog.dismiss();
	}
}
