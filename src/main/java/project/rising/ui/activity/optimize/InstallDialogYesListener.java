package project.rising.ui.activity.optimize;

/**
 * Yes scans every folder of the storage for APK files.
 */
class InstallDialogYesListener extends InstallDialogNoListener {
	InstallDialogYesListener(SoftwareInstallActivity activity) {
		super(activity, true);
	}
}
