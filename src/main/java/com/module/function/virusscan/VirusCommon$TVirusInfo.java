/*
 * Parcelable holder for virus information; it reports no special contents and writes no fields to
 * the parcel.
 */
package com.module.function.virusscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 病毒信息封装类。
 */
public class VirusCommon$TVirusInfo implements Parcelable
	{
		/*实现parcelable*/
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			
		}
	}
