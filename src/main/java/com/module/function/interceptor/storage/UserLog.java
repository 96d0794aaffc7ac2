/*
 * Holds one row of the user log table, which is the inherited id and name plus phone, type, date,
 * content and three log fields; toString lists every one of them.
 */
package com.module.function.interceptor.storage;

import com.module.sqlite.storage.record.StorageRecord;

public class UserLog extends StorageRecord {

	public String phone;
	public int type;
	public long date;
	public String content;
	public long logId;

	public int logState;

	public int logThread;

	@Override
	public String toString() {
		return "UserLog [phone=" + phone + ", type=" + type + ", date=" + date + ", content=" + content
		                   + ", logId=" + logId + ", logState=" + logState + ", logThread=" + logThread
		                   + ", id=" + id + ", name=" + name + "]";
	}
}
