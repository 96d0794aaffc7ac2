package com.module.function.spamfilter;

import android.os.Parcel;
import android.os.Parcelable;

final class TImportDataCreator implements Parcelable.Creator<SpamFilterCommon$TImportData> {

	@Override
	public SpamFilterCommon$TImportData createFromParcel(Parcel source) {
		return new SpamFilterCommon$TImportData(source);
	}

	@Override
	public SpamFilterCommon$TImportData[] newArray(int size) {
		return new SpamFilterCommon$TImportData[size];
	}
}
