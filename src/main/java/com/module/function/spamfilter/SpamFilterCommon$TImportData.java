/*
 * Parcelable record of one imported address entry. writeToParcel writes six strings, and the
 * Parcel constructor reads them back in the same order. The two sides must stay in step, or the
 * fields shift into each other. importTime and selected are not parcelled, so after a round trip
 * they come back as 0 and false.
 */
package com.module.function.spamfilter;

import android.os.Parcel;
import android.os.Parcelable;

public class SpamFilterCommon$TImportData implements Parcelable
{

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(address);
        dest.writeString(displayName);
        dest.writeString(company);
        dest.writeString(remark);
        dest.writeString(category);
        dest.writeString(tag);
    }

    public static final Parcelable.Creator<SpamFilterCommon$TImportData> CREATOR = new TImportDataCreator();
    public SpamFilterCommon$TImportData()
    {

    }

    public SpamFilterCommon$TImportData(Parcel in)
    {
        address = in.readString();
        displayName = in.readString();
        company = in.readString();
        remark = in.readString();
        category = in.readString();
        tag = in.readString();
    }
    public String address;
    public String displayName;
    public String company;
    public String remark;
    public String category;
    public String tag;

    public long importTime;
    public boolean selected;

    @Override
    public int describeContents()
    {
        return 0;
    }
}
