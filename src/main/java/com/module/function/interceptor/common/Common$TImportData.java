package com.module.function.interceptor.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One number picked for import into a list (from the contacts, the call log, the SMS box or typed
 * in), passed between screens as a Parcelable.
 */
public class Common$TImportData extends StorageRecord implements Parcelable {
	public String phone;
	public String remark;
	public String content;
	public long date;
	public String dateText;
	public String dateKey;
	public String sortKey;
	public boolean checked;

	public static final Parcelable.Creator<Common$TImportData> CREATOR = new Parcelable.Creator<Common$TImportData>() {
		@Override
		public Common$TImportData createFromParcel(Parcel in) {
			return new Common$TImportData(in);
		}

		@Override
		public Common$TImportData[] newArray(int size) {
			return new Common$TImportData[size];
		}
	};

	public Common$TImportData() {
	}

	public Common$TImportData(Parcel in) {
		name = in.readString();
		phone = in.readString();
		remark = in.readString();
		content = in.readString();
		date = in.readLong();
		dateText = in.readString();
		dateKey = in.readString();
		sortKey = in.readString();
		checked = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(remark);
		dest.writeString(content);
		dest.writeLong(date);
		dest.writeString(dateText);
		dest.writeString(dateKey);
		dest.writeString(sortKey);
		dest.writeInt(checked ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
