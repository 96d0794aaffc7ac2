/*
 * Parcelable.Creator that rebuilds SpamFilterCommon.TImportData from a Parcel. Its raw interface
 * methods delegate to typed helpers that build one instance or an empty array of the requested
 * size.
 */
package com.module.function.strangercallreminder;

import android.os.Parcel;
import android.os.Parcelable;

final class ImportDataCreator  implements Parcelable.Creator{
	
	public SpamFilterCommon.TImportData createData(Parcel parcel)
	{
		return new SpamFilterCommon.TImportData(parcel);
	}
	
	public SpamFilterCommon.TImportData[] createArray(int size)
	{
		return new SpamFilterCommon.TImportData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}	
	
}
