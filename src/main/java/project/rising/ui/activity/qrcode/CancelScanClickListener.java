package project.rising.ui.activity.qrcode;

import android.view.View;

/** The cancel button closes the scanner. */
class CancelScanClickListener implements View.OnClickListener {
	private final AppCodeScanActivity activity;

	CancelScanClickListener(AppCodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
