/*
 * Cancel listener on the scan dialog. Cancelling the dialog finishes the host activity.
 */
package project.rising.ui.fragment.financeguard;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {
	final FinanceAppScanFragment fragment;

	ScanCancelListener(FinanceAppScanFragment financeAppScanFragment) {
		fragment = financeAppScanFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.finishActivity();
	}
}
