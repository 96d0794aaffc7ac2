/*
 * Creator wired in as UserLogData.CREATOR; createFromParcel hands the Parcel to UserLogData's
 * Parcel constructor and newArray makes an array of empty slots.
 */
package project.rising.ui.list.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserLogCreator implements Parcelable.Creator<UserLogData> {

	@Override
	public UserLogData createFromParcel(Parcel source) {
		return new UserLogData(source);
	}

	@Override
	public UserLogData[] newArray(int size) {
		return new UserLogData[size];
	}
    
}
