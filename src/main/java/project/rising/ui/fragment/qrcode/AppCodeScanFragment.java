package project.rising.ui.fragment.qrcode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.module.function.qrcode.IQRScanListener;
import com.module.function.qrcode.QRCodeScaner;
import com.rising.scalecode.view.ViewfinderView;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;

/**
 * Camera code scanner. A link or a plain positive number is opened with ACTION_VIEW. A "WIFI:T:"
 * code offers to join the network, but only if its SSID is in the current scan results. Any other
 * text is shown in a dialog; closing a dialog starts the next scan.
 */
public class AppCodeScanFragment extends BaseContentFragment implements IQRScanListener,
		View.OnClickListener, DialogInterface.OnClickListener {

	private QRCodeScaner scaner;
	/** Set while the dialog offering to join this network is open. */
	private String wifiSsid;
	private String wifiPassword;
	private String wifiEncryptType;

	/**
	 * Returns the text after a two-character field name, up to the next ';'. For
	 * "WIFI:T:WPA;S:home;P:abc;;" and "P:" the result is "abc".
	 */
	private String extractValue(String rawData, String fieldName) {
		int pos = rawData.indexOf(fieldName);
		String val = rawData.substring(pos + 2, rawData.length());
		pos = val.indexOf(";");
		return val.substring(0, pos);
	}

	private void showMessageDialog(String message, boolean connect) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(connect ? R.string.qrcode_scan : R.string.scan_title).setMessage(message)
				.setPositiveButton(R.string.ok, this);
		if (connect) {
			builder.setNegativeButton(R.string.cancel, this);
		}
		builder.create().show();
	}

	private void connectWifi() {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + wifiSsid + "\"";
		if ("WEP".equalsIgnoreCase(wifiEncryptType)) {
			config.wepKeys[0] = "\"" + wifiPassword + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (wifiEncryptType.toUpperCase().startsWith("WPA")) {
			config.preSharedKey = "\"" + wifiPassword + "\"";
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		wifiSsid = null;
		int networkId = wifiManager.addNetwork(config);
		boolean connected = networkId != -1 && wifiManager.enableNetwork(networkId, true);
		showMessageDialog(getString(connected ? R.string.qrcode_wifi_connected : R.string.qrcode_wifi_faild), false);
	}

	private void handleWifiCode(String code) {
		wifiPassword = extractValue(code, "P:");
		wifiSsid = extractValue(code, "S:");
		wifiEncryptType = extractValue(code, "T:");
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		for (ScanResult result : wifiManager.getScanResults()) {
			if (wifiSsid.equals(result.SSID)) {
				showMessageDialog(getString(R.string.qrcode_connect_wifi), true);
				return;
			}
		}
		wifiSsid = null;
		showMessageDialog(getString(R.string.qrcode_not_find_wifi), false);
	}

	@Override
	public void onScanEvent(Event eventType, ConnectType connectType, Object... objects) {
		if (eventType == Event.ERROR) {
			Toast.makeText(context, getString(R.string.scan_code_faild), Toast.LENGTH_SHORT).show();
			restartScan();
		} else if (connectType == ConnectType.NEWWORK_CONNECTION) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) objects[0])));
			} catch (ActivityNotFoundException e) {
				showMessageDialog((String) objects[0], false);
			}
		} else if (connectType == ConnectType.WIFI_CONNECTION) {
			handleWifiCode((String) objects[0]);
		} else {
			showMessageDialog((String) objects[0], false);
		}
	}

	private void restartScan() {
		scaner.onPause();
		scaner.onResume();
	}

	/** A dialog button: OK on the offer joins the network; any other closing scans again. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (wifiSsid != null && which == DialogInterface.BUTTON_POSITIVE) {
			connectWifi();
		} else {
			wifiSsid = null;
			restartScan();
		}
	}

	/** The cancel button leaves the scanner. */
	@Override
	public void onClick(View view) {
		onBackPressed();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(R.layout.camera, R.string.app_code_scan);
		scaner = new QRCodeScaner(this, getActivity(), (ViewfinderView) contentView.findViewById(R.id.viewfinder_view),
				(SurfaceView) contentView.findViewById(R.id.preview_view));
		contentView.findViewById(R.id.btn_cancel_scan).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		scaner.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		scaner.onPause();
	}

	@Override
	public void onDestroy() {
		scaner.onDestroy();
		super.onDestroy();
	}
}
