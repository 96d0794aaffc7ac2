package com.module.function.datacollect.storage.upload;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One row of the upload table.
 */
public class UploadData extends StorageRecord {
	private String date;
	private String content;
	private String extend;
	private int type;

	public UploadData() {
	}

	public UploadData(String date, String content, String extend, int type) {
		this.date = date;
		this.content = content;
		this.extend = extend;
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
