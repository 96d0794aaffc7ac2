/*
 * Log record for an app entry, built on StorageRecord and Parcelable; UserLogCreator turns a
 * Parcel back into an instance through the Parcel constructor.
 */
package project.rising.ui.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.sqlite.storage.record.StorageRecord;

public class UserLogData extends StorageRecord implements Parcelable {

	public String packageName;
	public String label;
	public String message;
	public boolean enabled;
	public int type;
	public int count;
	public long timestamp;
	public long duration;
	public int flags;
	
	public static final Parcelable.Creator<UserLogData> CREATOR = new UserLogCreator();

	public UserLogData() {
	}
	
	/**
	 * Reads in the exact order writeToParcel writes: id, packageName, label, flags. message,
	 * enabled, type, count, timestamp and duration are not parcelled and come back as defaults.
	 */
	public UserLogData(Parcel in) {
		this.id = in.readLong();
		this.packageName = in.readString();
		this.label = in.readString();
		this.flags = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Changing this order or adding a field here needs the same change in the Parcel
		// constructor, or reads shift onto the wrong values.
		dest.writeLong(this.id);
		dest.writeString(this.packageName);
		dest.writeString(this.label);
		dest.writeInt(this.flags);
		
	}

}
