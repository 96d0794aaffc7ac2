/*
 * Row model for the encrypted-data table: type, path, state and parent alongside the id and name
 * inherited from StorageRecord, with toString listing all six.
 */
package com.module.function.vip.crypt.model;

import com.module.sqlite.storage.record.StorageRecord;

public class DataEncryptInfo extends StorageRecord {
	
	public String type;
	public String path;
	public int state;
	public int parent;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DataEncryptInfo [");
		sb.append("type=").append(type);
		sb.append(", path=").append(path);
		sb.append(", state=").append(state);
		sb.append(", parent=").append(parent);
		sb.append(", id=").append(id);
		sb.append(", name=").append(name);
		sb.append("]");
		return sb.toString();
	}
	
}
