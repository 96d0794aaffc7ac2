/*
 * Parcelable.Creator that rebuilds UserListData through its Parcel constructor and makes typed
 * arrays of empty slots for it.
 */
package project.rising.ui.list.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserListCreator implements Parcelable.Creator<UserListData> {

	@Override
	public UserListData createFromParcel(Parcel source) {
		return new UserListData(source);
	}

	@Override
	public UserListData[] newArray(int size) {
		return new UserListData[size];
	}
    
}
