package com.module.base_wifiengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.module.base_wifiengine.interfaces.IWifiStateListener;
import com.module.base_wifiengine.interfaces.IWifiStateListener.WifiState;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: the networks in range, joining one, and (between register and unregister)
 * the connection's state changes, told to the listener.
 */
public class WifiEngine extends BroadcastReceiver {

	private final WifiManager wifiManager;
	private final IWifiStateListener listener;

	public WifiEngine(Context context, IWifiStateListener listener) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.listener = listener;
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	public void unregister(Context context) {
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	public List<ScanResult> getScanResults() {
		List<ScanResult> results = wifiManager.getScanResults();
		return results != null ? results : new ArrayList<ScanResult>();
	}

	/** Joins the network ssid: with a WPA key when password is given, open otherwise. */
	public boolean connect(String ssid, String password) {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (password == null || password.length() == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
		}
		int networkId = wifiManager.addNetwork(config);
		return networkId != -1 && wifiManager.enableNetwork(networkId, true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info == null) {
			return;
		}
		switch (info.getState()) {
		case CONNECTING:
			listener.onUpdateEvent(WifiState.CONNECTTING, intent);
			break;
		case CONNECTED:
			listener.onUpdateEvent(WifiState.CONNETED, intent);
			break;
		case DISCONNECTED:
			listener.onUpdateEvent(WifiState.DISCONNECTED, intent);
			break;
		default:
			break;
		}
	}
}
