package com.module.base.phoneinfo;

/**
 * One row of PhoneAppsManager.getAppList; memorySize (KB of PSS) is added by fillMemoryUsage.
 */
public class AppEntry {
	final PhoneAppsManager owner;
	public String packageName;
	public String appName;
	public String processName;
	public int systemFlag;
	public int versionCode;
	public long memorySize;

	public AppEntry(PhoneAppsManager owner) {
		this.owner = owner;
	}
}
