/*
 * Turns Wi-Fi broadcasts into ConnectionListener calls for the engine that registered it. The
 * adapter-state action passes the raw WifiManager state through, and marks the engine connected
 * when Wi-Fi is enabled. The network-state action reduces the NetworkInfo to 100 or 200. Listeners
 * therefore get two kinds of value through onNetworkStateChanged.
 */
package com.module.base.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

class WifiStateReceiver extends BroadcastReceiver {
	final ConnectionEngine engine;

	WifiStateReceiver(ConnectionEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// getAction() is used without a null check; the filter in ConnectionEngine admits only
		// these two actions.
		if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			int wifiState = bundle.getInt(WifiManager.EXTRA_WIFI_STATE);

			if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				// Records DATA_CONNECTED, so Wi-Fi enabled counts as
				// connected.
				engine.setConnectionState(TelephonyManager.DATA_CONNECTED);
			}
			engine.listener.onNetworkStateChanged(wifiState);

		} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// 100 reports a connected network, 200 a missing or disconnected one
			if (info == null) {
				engine.listener.onNetworkStateChanged(200);
			}
			else if (info.getState() == NetworkInfo.State.CONNECTED) {
				engine.listener.onNetworkStateChanged(100);
			}
			else {
				engine.listener.onNetworkStateChanged(200);
			}
		}

	}
}
