package com.module.base_wifiengine.interfaces;

import android.content.Intent;

/**
 * Told by a WifiEngine each time the Wi-Fi connection changes state.
 */
public interface IWifiStateListener {

	enum WifiState {
		CONNECTTING, CONNETED, DISCONNECTED
	}

	void onUpdateEvent(WifiState state, Intent intent);
}
