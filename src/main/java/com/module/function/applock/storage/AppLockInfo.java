/*
 * One app-lock record, pairing a package name with an integer lock type on top of the inherited
 * record id.
 */
package com.module.function.applock.storage;

import com.module.sqlite.storage.record.StorageRecord;

public class AppLockInfo  extends StorageRecord {
	public String packageName;
	public int type;

	@Override
	public String toString() {
		return "AppLockInfo [packageName=" + packageName + ", type=" + type
				+ ", id=" + id + ", name=" + name + "]";
	}
}
