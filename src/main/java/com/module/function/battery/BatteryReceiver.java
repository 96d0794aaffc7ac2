package com.module.function.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Takes the battery broadcasts (ACTION_BATTERY_CHANGED) to the listener: the state each time, the
 * charging state (status, plug type, percent) when it changes, and the percent when it changes.
 */
public class BatteryReceiver extends BroadcastReceiver {

	private final BatteryStateListener listener;
	private int lastStatus = -1;
	private int lastPlugged = -1;
	private int lastPercent = -1;

	public BatteryReceiver(BatteryStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		listener.updateBatteryState(status, plugged, level, scale,
				intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
				intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
				intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
		int percent = scale > 0 ? level * 100 / scale : level;
		if (status != lastStatus || plugged != lastPlugged) {
			lastStatus = status;
			lastPlugged = plugged;
			listener.onUsageChanged(status, plugged, percent);
		}
		if (percent != lastPercent) {
			lastPercent = percent;
			listener.onLevelChanged(percent);
		}
	}
}
