package project.rising.ui.activity.optimize;

import android.content.DialogInterface;
import android.view.View;

/**
 * Scans the storage for APK files: No only its top folders (Yes, as a subclass, all of it).
 */
class InstallDialogNoListener implements DialogInterface.OnClickListener {
	final SoftwareInstallActivity activity;
	final boolean all;

	InstallDialogNoListener(SoftwareInstallActivity activity) {
		this(activity, false);
	}

	InstallDialogNoListener(SoftwareInstallActivity activity, boolean all) {
		this.activity = activity;
		this.all = all;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.spi != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.spi.scanApks(all, activity.context);
		}
	}
}
