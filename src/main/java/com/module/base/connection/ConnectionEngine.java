/*
 * Watches mobile data and Wi-Fi connectivity and forwards changes to a ConnectionListener, while
 * static helpers query ConnectivityManager on demand. startListening subscribes this
 * PhoneStateListener to data-connection changes and registers a WifiStateReceiver for two Wi-Fi
 * broadcasts. stopListening undoes both, so it must come after startListening. Both paths write
 * the static connectionState.
 */
package com.module.base.connection;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ConnectionEngine extends PhoneStateListener {

	ConnectionListener listener;
	private Context context;

	/**
	 * Static, so every engine shares it; it starts as DATA_DISCONNECTED until a data or Wi-Fi
	 * event records DATA_CONNECTED.
	 */
	public static int connectionState = TelephonyManager.DATA_DISCONNECTED;

	public ConnectionEngine(Context context, ConnectionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	void setConnectionState(int state) {
		connectionState = state;
	}

	public static boolean isAnyNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (connectivity != null) {
			try {
				NetworkInfo[] networkInfoList = connectivity
						.getAllNetworkInfo();
				if (networkInfoList != null) {
					// Returns on the first CONNECTED entry; any failure is printed and the method
					// falls back to false.
					for (int i = 0; i < networkInfoList.length; i++) {
						if (networkInfoList[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;

	}

	public static boolean isWifiConnected(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null)
			return false;
		if (cm.getActiveNetworkInfo() == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return false;
		// Only the active network counts, so a Wi-Fi link that is up but not active yields false.
		if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			result = true;
		} else {
			result = false;
		}
		return result;

	}

	public void stopListening() {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.listen(this, PhoneStateListener.LISTEN_NONE);
		// receiver is created in startListening, so this needs a prior start.
		context.unregisterReceiver(receiver);
	}

	private WifiStateReceiver receiver;

	public void startListening(TelephonyManager telephonyManager) {
		telephonyManager.listen(this, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		receiver = new WifiStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);

	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		// Only DATA_CONNECTED is recorded; other states still reach the listener but leave
		// connectionState as it was.
		if (state == TelephonyManager.DATA_CONNECTED) {
			setConnectionState(TelephonyManager.DATA_CONNECTED);
		}
		listener.onDataStateChanged(state);
		super.onDataConnectionStateChanged(state);
	}

}
