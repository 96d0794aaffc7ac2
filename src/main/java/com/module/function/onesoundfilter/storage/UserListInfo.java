/*
 * Holds one UserListTable row: the phone, the Type code, and the Message and Call values. id and
 * name come from StorageRecord.
 */
package com.module.function.onesoundfilter.storage;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * 用户黑名单实体
 */
public class UserListInfo extends StorageRecord{
	public String phone;
	public int type;
	public int message;
	public int call;
	
	
	public UserListInfo(){
	}

	@Override
	public String toString() {
		return "UserListInfo [phone=" + phone + ", type=" + type
				+ ", message=" + message + ", call=" + call + ", id=" + id
				+ ", name=" + name + "]";
	}



	
}
