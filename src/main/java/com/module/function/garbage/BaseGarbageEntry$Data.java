package com.module.function.garbage;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One garbage item (name from StorageRecord): a file, folder or package with its size; selectedSize is the part chosen for
 * cleaning.
 */
public class BaseGarbageEntry$Data extends StorageRecord implements Parcelable {

	public static final Parcelable.Creator<BaseGarbageEntry$Data> CREATOR = new DataCreator();

	public String path;
	public String label;
	public String appName;
	public String packageName;
	public String fileCount;
	public String relativePath;
	public String url;
	public String status;
	public long size;
	public long cleanSize;
	public long cleanedSize;
	public long selectedSize;
	public long unselectedSize;
	public long scanningSize;
	public boolean selected;
	public boolean checked;
	public boolean marked;
	public int state;
	public int defaultState;
	public BaseGarbageEntry$TypeChild childType;

	@Override
	public int describeContents() {
		return 0;
	}

	/** In the order DataCreator reads. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(label);
		dest.writeLong(size);
		dest.writeLong(unselectedSize);
		dest.writeLong(selectedSize);
		dest.writeInt(selected ? 1 : 0);
		dest.writeInt(childType == null ? 0 : childType.ordinal());
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(fileCount);
	}
}
