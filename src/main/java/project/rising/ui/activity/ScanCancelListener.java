/*
 * Calls exitScan on FinanceAppScanActivity whenever the dialog it is attached to is cancelled.
 */
package project.rising.ui.activity;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {

	final FinanceAppScanActivity activity;

	ScanCancelListener(FinanceAppScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.exitScan();
	}
}
