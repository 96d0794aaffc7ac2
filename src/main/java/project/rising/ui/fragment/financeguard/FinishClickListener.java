/*
 * Click listener for the scan dialog's button, which FinanceScanHandler makes visible when a
 * result row was posted. A click finishes the host activity.
 */
package project.rising.ui.fragment.financeguard;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final FinanceScanHandler finish;

	FinishClickListener(FinanceScanHandler financeScanHandler) {
		finish = financeScanHandler;
	}

	@Override
	public void onClick(View v) {
		finish.finance.finishActivity();
	}
}
