package com.module.function.backup;

/**
 * Contact fields in a backup listing; some fields have only a setter or only a getter.
 */
public class BackupEntry {
	private String contactId;
	private String photoPath;
	private String displayName;
	private String phoneNumber;
	private String address;
	private String company;
	private String note;
	private String email;
	private String localPath;

	/*
	 * A line of the server's file list is phone, type, batch, size, count, date and name (TAB
	 * separated); StoreEngine keeps them in the fields below in that order.
	 */
	public String getType() {
		return contactId;
	}

	public String getBatchId() {
		return email;
	}

	public String getSize() {
		return address;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getContactId() {
		return contactId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getNote() {
		return note;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setAddress(String address) {
		this.address = address;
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
