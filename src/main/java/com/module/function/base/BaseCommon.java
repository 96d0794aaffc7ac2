/*
 * Holds shared naming strings and an OFF/ON switch; projectPackage is built from companyName once,
 * when the class loads.
 */
package com.module.function.base;

public class BaseCommon
{
	public static String rootName = "Root";// root权限
	public static String companyName= "rising";
	public static String projectPackage = "project." + companyName;
	public static String appName = "rising";
	public static enum SWITCH
	{
		OFF,
		ON;
	}
}
