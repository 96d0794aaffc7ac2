/*
 * Callbacks through which battery data reaches a consumer: raw snapshots, level changes, usage
 * changes and an on/off switch; BatteryEngine implements it.
 */
package com.module.function.battery;

public interface BatteryStateListener {
	
	public void onUsageChanged(int direction, int time, int battery);
	
	
    public void updateBatteryState(int status, int plugged, int level, int scale, int voltage, int temperature, String technology);
    
	public void setActive(boolean active);
	
	public void onLevelChanged(int level);

}
