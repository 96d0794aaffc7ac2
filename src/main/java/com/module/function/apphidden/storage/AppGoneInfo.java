/*
 * Mutable record for one app's hiding entry, adding package, hiding type, hidden flag and timer
 * flag to the inherited id and name.
 */
package com.module.function.apphidden.storage;

import com.module.sqlite.storage.record.StorageRecord;

public class AppGoneInfo extends StorageRecord {

	public String packageName;

	/**
	 * 应用隐藏类型
	 */
	public int type;
	/**
	 * 隐藏标志
	 */
	public int goneState;

	/**
	 * 定时隐藏标志
	 */
	public int timerState;

	@Override
	public String toString() {
		return "AppLockInfo [packageName=" + packageName + ", type=" + type
				+ ", id=" + id + ", name=" + name + "]";
	}
}
