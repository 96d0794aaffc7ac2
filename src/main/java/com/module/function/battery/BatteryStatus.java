/*
 * Mutable battery snapshot, held by reference by its engine. BatteryEngine creates one in its
 * constructor and overwrites it from updateBatteryState and onLevelChanged. Until the first
 * update, plugged and status are -1, level is 0 and scale is 100.
 */
package com.module.function.battery;

public class BatteryStatus {

	final BatteryEngine engine;
	/**充电状态 判断当前是否在充电*/
	public int plugged;
	/**status:
	 * STATUS_UNKNOWN  = 1  未知状态
	 * STATUS_CHARGING = 2  充电状态
	 * STATUS_DISCHARGING  =3  放电状态
	 * STATUS_NOT_CHARGING  =4  未充满电的
	 * STATUS_FULL =5   充满电的
	 * 
	 * **/
	public int status;
	
	public int level;
	
	public int scale;
	
	int voltage;
	
	int temperature;
	
	String technology;;
	
	public BatteryStatus(BatteryEngine engine) {
		super();
		this.engine = engine;
		this.plugged = -1;
		this.status = -1;
		this.level = 0;
		this.scale = 100;
		this.voltage = 0;
		this.temperature = 0;
		this.technology = "";
	}
	
	@Override
	public String toString() {
		return "plugged="+plugged + ";status"+status+";level"+level
				+";scale"+ scale+";voltage"+voltage
				+";temperature"+temperature+";technology"+technology;
	}


}
