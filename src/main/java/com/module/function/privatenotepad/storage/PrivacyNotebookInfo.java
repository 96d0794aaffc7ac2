/*
 * Holds a private notebook's name, password and note, and lets Android pass it between components
 * as a Parcel. Equality looks only at name and password, so two notebooks that differ only in
 * their note are equal.
 */
package com.module.function.privatenotepad.storage;

import android.os.Parcel;
import android.os.Parcelable;

public  class PrivacyNotebookInfo implements Parcelable{
	private String notebookName;
	private String notebookPassword;
	private String notebookNote;


	
	public PrivacyNotebookInfo() {
		// The no-argument form yields a notebook with empty name and password rather than nulls,
		// so equals can call methods on them.
		this("","");
	}
	public PrivacyNotebookInfo(String notebookName, String notebookPassword) {
		super();
		this.notebookName = notebookName;
		this.notebookPassword = notebookPassword;
		// The note always starts empty when built from name and password.
		this.notebookNote = "";
	}
	public String getNotebookName() {
		return notebookName;
	}
	public String getNotebookPassword() {
		return notebookPassword;
	}
	
	
	
	public static final Parcelable.Creator<PrivacyNotebookInfo> CREATOR = new PrivacyNotebookInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		PrivacyNotebookInfo privacy = (PrivacyNotebookInfo) o ;
		return this.getNotebookName().equals(privacy.getNotebookName()) && this.getNotebookPassword().equals(privacy.getNotebookPassword());
	}
	/**
	 * Reads the three strings in the same order writeToParcel writes them; reordering either side
	 * alone would swap values between fields.
	 */
	public PrivacyNotebookInfo(Parcel parcel) {
		notebookName = parcel.readString();
		notebookPassword = parcel.readString();
		notebookNote =parcel.readString();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(notebookName);
		parcel.writeString(notebookPassword);
		parcel.writeString(notebookNote);
	}
}
