package project.rising.ui.activity.optimize;

import android.content.DialogInterface;

/**
 * A cancelled prompt ends the screen's scan state as a finished scan does (message 200).
 */
class InstallDialogCancelListener implements DialogInterface.OnCancelListener {
	final SoftwareInstallActivity activity;

	InstallDialogCancelListener(SoftwareInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.handler.sendEmptyMessage(200);
	}
}
