/*
 * Shared root label and an OFF/ON switch whose ordinals are 0 and 1.
 */
package com.module.function.netmonitor;

public class Common { 
	public static String rootLabel = "Root";
	public enum SWITCH { OFF, ON }
}
