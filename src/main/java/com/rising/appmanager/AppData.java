package com.rising.appmanager;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * An installed app as the app manager lists it. appFlag: 1 for a system app (getApps), or 1 for
 * an app in phone storage and 0 for one on the SD card (getPhoneApps, getSdcardApps).
 */
public class AppData extends StorageRecord {
	public String packageName;
	public String appName;
	public String sourceDir;
	public int appFlag;
	/** Bytes of the APK. */
	public long dataSize;
	/** Where it is installed, as shown: the formatted size of the APK. */
	public String installSize;
	public boolean certified;
	public boolean hasAdvertisement;
	public boolean nameMatched;
	public boolean packageInfoMatched;
	/** The older app manager's rows show these. */
	public String versionName;
	public Drawable icon;
}
