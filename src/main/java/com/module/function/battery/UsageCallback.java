/*
 * Receives usage updates; BatteryEngine passes the battery level as the third argument.
 */
package com.module.function.battery;

public interface UsageCallback {
	
	public void onUsageUpdate(int status, int msg, int battery, int val2);

}
