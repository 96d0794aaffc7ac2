/*
 * Positive button of the install dialog: passes the activity's installName to installApp, then
 * dismisses the dialog.
 */
package project.rising.ui.activity;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener {

	final ScanAppInstallActivity activity;

	InstallConfirmListener(ScanAppInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installApp(activity.installName);
		dialog.dismiss();
	}
}
