package com.module.function.backup;

/**
 * One line of the server's backup file list. Type, batch id and size are read back; the other
 * columns are kept in fields named as contact fields, and some of those have only a setter or
 * only a getter.
 */
public class BackupEntry {
	private String type;
	private String photoPath;
	private String displayName;
	private String phoneNumber;
	private String size;
	private String company;
	private String note;
	private String batchId;
	private String localPath;

	/*
	 * A line of the server's file list is phone, type, batch, size, count, date and name (TAB
	 * separated); StoreEngine keeps them in the fields below in that order.
	 */
	public String getType() {
		return type;
	}

	public String getBatchId() {
		return batchId;
	}

	public String getSize() {
		return size;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getContactId() {
		return type;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAddress() {
		return size;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNote() {
		return note;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
