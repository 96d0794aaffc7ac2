package project.rising.ui.activity.qrcode;

import android.content.DialogInterface;

/** Cancel on the Wi-Fi prompt: the network is not joined. */
class CancelWifiListener implements DialogInterface.OnClickListener {
	private final AppCodeScanActivity activity;

	CancelWifiListener(AppCodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.wifiConnectRequested = false;
	}
}
