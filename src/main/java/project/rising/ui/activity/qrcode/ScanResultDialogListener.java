package project.rising.ui.activity.qrcode;

import android.content.DialogInterface;

/** OK on a scan's message: the dialog closes and scanning starts again. */
class ScanResultDialogListener implements DialogInterface.OnClickListener {
	private final AppCodeScanActivity activity;

	ScanResultDialogListener(AppCodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onResume();
	}
}
