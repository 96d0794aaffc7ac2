/*
 * Process-wide mutable status and type codes; both start at 0 until assigned.
 */
package com.module.function.battery;

public final class BatteryConstants {
	
	
	public static int statusCode;
	public static int typeCode;
	
}
