package project.rising.ui.activity.optimize;

import android.content.DialogInterface;
import android.view.View;

/**
 * No scans only the top folders of the storage for APK files.
 */
class InstallDialogNoListener implements DialogInterface.OnClickListener {
	final SoftwareInstallActivity activity;

	InstallDialogNoListener(SoftwareInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.spi != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.spi.scanApks(false, activity.context);
		}
	}
}
