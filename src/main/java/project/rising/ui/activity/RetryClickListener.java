/*
 * Click handler for the scan dialog's button after a finished scan; it calls exitScan.
 */
package project.rising.ui.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final ScanResultHandler handler;

	RetryClickListener(ScanResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.exitScan();
	}
}
