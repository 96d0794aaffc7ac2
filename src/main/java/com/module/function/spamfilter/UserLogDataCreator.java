package com.module.function.spamfilter;

import android.os.Parcel;
import android.os.Parcelable;

final class UserLogDataCreator implements Parcelable.Creator<UserLogData> {

	@Override
	public UserLogData createFromParcel(Parcel source) {
		return new UserLogData(source);
	}

	@Override
	public UserLogData[] newArray(int size) {
		return new UserLogData[size];
	}
}
