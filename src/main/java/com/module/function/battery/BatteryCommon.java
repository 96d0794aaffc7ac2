/*
 * Holds a two-state OFF/ON enum and a shared, reassignable activity name string.
 */
package com.module.function.battery;

public class BatteryCommon {
	
	enum SWITCH{
		OFF,
		ON
	}
	
	public static String activityName = "activity_battery";

}
