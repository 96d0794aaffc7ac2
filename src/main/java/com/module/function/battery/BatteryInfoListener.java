package com.module.function.battery;

/**
 * A screen told of the battery's state: its level code, health, charge (in percent for level
 * code 0) and voltage.
 */
public interface BatteryInfoListener {
	public void onBatteryChanged(int level, int health, int plugged, int voltage);
}
