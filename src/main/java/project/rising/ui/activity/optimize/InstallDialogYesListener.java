package project.rising.ui.activity.optimize;

import android.content.DialogInterface;
import android.view.View;

/**
 * Yes scans every folder of the storage for APK files.
 */
class InstallDialogYesListener implements DialogInterface.OnClickListener {
	final SoftwareInstallActivity activity;

	InstallDialogYesListener(SoftwareInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.spi != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.spi.scanApks(true, activity.context);
		}
	}
}
