/*
 * Rebuilds a garbage Data row from a Parcel by reading its fields in a fixed order, which the
 * writing side must match exactly.
 */
package com.module.function.garbage;

import android.os.Parcel;
import android.os.Parcelable;

final class DataCreator implements Parcelable.Creator<BaseGarbageEntry$Data> {

	@Override
	public BaseGarbageEntry$Data createFromParcel(Parcel source) {

		BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();

		data.path = source.readString();
		data.label = source.readString();
		data.size = source.readLong();
		data.unselectedSize = source.readLong();
		data.selectedSize = source.readLong();
		// Any positive int decodes as selected; 0 or a negative value decodes as not selected.
		data.selected = source.readInt() > 0;
		// childType is stored as an ordinal, so reordering the enum changes decoded values.
		data.childType = BaseGarbageEntry$TypeChild.values()[source.readInt()];
		data.appName = source.readString();
		data.packageName = source.readString();
		data.fileCount = source.readString();

		return data;
	}

	@Override
	public BaseGarbageEntry$Data[] newArray(int size) {
		return new BaseGarbageEntry$Data[size];
	}

}
