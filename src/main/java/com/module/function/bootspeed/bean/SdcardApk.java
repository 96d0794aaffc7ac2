package com.module.function.bootspeed.bean;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

/**
 * An app that starts at boot: its boot receivers (the first in receiver), whether they are
 * disabled, and status "1" (disabled) or "0" (enabled) for sorting; checked is the user's choice.
 */
public class SdcardApk extends StorageRecord {
	public String appName;
	public String packageName;
	public String versionName;
	public long size;
	public Drawable icon;
	public boolean checked;
	public boolean disabled;
	public List<String> receivers;
	public String status;
	public String receiver;
}
