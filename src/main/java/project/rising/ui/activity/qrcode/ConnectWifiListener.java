package project.rising.ui.activity.qrcode;

import android.content.DialogInterface;

import project.rising.R;

/** OK on the Wi-Fi prompt: joins the scanned network; the engine's state events end the wait. */
class ConnectWifiListener implements DialogInterface.OnClickListener {
	private final AppCodeScanActivity activity;

	ConnectWifiListener(AppCodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.wifiConnectRequested = true;
		activity.showLoadingDialog(activity.getString(R.string.qrcode_connect_wifi));
		activity.wifiEngine.connect(activity.wifiSsid, activity.wifiPassword);
	}
}
