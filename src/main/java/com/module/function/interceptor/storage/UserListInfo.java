package com.module.function.interceptor.storage;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * A row of UserListTable (id and name come from StorageRecord). Type 0 is the white list, 1 the
 * black list, 2 and 3 the privacy contacts; message and call are the columns of the same names.
 */
public class UserListInfo extends StorageRecord {
	public String phone;
	public int type;
	public int message;
	public int call;
}
