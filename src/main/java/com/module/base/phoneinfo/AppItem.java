package com.module.base.phoneinfo;

import android.graphics.drawable.Drawable;

/**
 * An installed or running app as PhoneAppsManager reports it. Task, service and process items
 * carry the subset of these fields that their source fills.
 */
public class AppItem {
	private int id;
	private int pid;
	private int uid;
	private String packageName;
	private String processName;
	private String appName;
	private String versionName;
	private int versionCode;
	private int systemFlag;
	private Drawable icon;
	private String topPackageName;
	private String basePackageName;
	private String description;
	private long activeSince;
	private int importance;
	private int importanceReasonCode;
	private int importanceReasonPid;
	private int describeContents;
	public String[] pkgList;
	private boolean checked;

	public void setId(int id) { this.id = id; }
	public int getId() { return id; }
	public void setPid(int pid) { this.pid = pid; }
	public int getPid() { return pid; }
	public void setUid(int uid) { this.uid = uid; }
	public int getUid() { return uid; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	public void setProcessName(String processName) { this.processName = processName; }
	public String getProcessName() { return processName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppName() { return appName; }
	public String getName() { return appName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public String getVersion() { return versionName; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public int getVersionCode() { return versionCode; }
	/** 1 for a system app, 0 otherwise. */
	public void setSystemFlag(int systemFlag) { this.systemFlag = systemFlag; }
	public int getSystemFlag() { return systemFlag; }
	public void setIcon(Drawable icon) { this.icon = icon; }
	public Drawable getIcon() { return icon; }
	public void setTopPackageName(String name) { this.topPackageName = name; }
	public String getTopPackageName() { return topPackageName; }
	public void setBasePackageName(String name) { this.basePackageName = name; }
	public String getBasePackageName() { return basePackageName; }
	public void setDescription(String description) { this.description = description; }
	public void setActiveSince(long activeSince) { this.activeSince = activeSince; }
	public void setImportance(int importance) { this.importance = importance; }
	public void setImportanceReasonCode(int code) { this.importanceReasonCode = code; }
	public void setImportanceReasonPid(int pid) { this.importanceReasonPid = pid; }
	public void setDescribeContents(int contents) { this.describeContents = contents; }
	public void setChecked(boolean checked) { this.checked = checked; }
	public boolean isChecked() { return checked; }
	public void setPkgList(String[] pkgList) { this.pkgList = pkgList; }
}
