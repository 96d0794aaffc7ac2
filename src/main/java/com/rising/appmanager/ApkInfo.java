package com.rising.appmanager;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * An APK file found on storage; installState is an ordinal of SdcardApk$TYPE, set by the screen.
 */
public class ApkInfo extends StorageRecord {
	public String appName;
	public String packageName;
	public String versionName;
	public String filePath;
	public long size;
	public Drawable icon;
	public boolean checked;
	public int installState;
}
