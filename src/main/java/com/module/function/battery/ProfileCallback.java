/*
 * BatteryEngine passes the event code, active profile id, battery percent and estimated minutes,
 * in that order.
 */
package com.module.function.battery;

public interface ProfileCallback {
	
	public void onProfileUpdate(int event, int profileId, int current, int percent);
	

}
