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
