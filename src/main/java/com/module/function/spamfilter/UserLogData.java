/*
 * Parcelable log entry that travels through a Parcel as logTime, packageName, logMessage and
 * logType, written and read in that order.
 */
package com.module.function.spamfilter;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLogData implements Parcelable
{

    public long logTime;
    public String packageName;
    public int logType;
    public String logMessage;

    /**
     * None of the fields from status to level are parcelled, so after a round trip they hold 0,
     * null or false.
     */
    public int status;
    public String extra;
    public long timestamp;
    public long duration;
    public boolean flagged;
    public int level;

    public static final Parcelable.Creator<UserLogData> CREATOR = new UserLogDataCreator();

    public UserLogData()
    {

    }

    public UserLogData(Parcel in)
    {
        logTime = in.readLong();
        packageName = in.readString();
        // Reads must mirror writeToParcel: the message string comes before the int type, even
        // though the fields are declared the other way round.
        logMessage = in.readString();
        logType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(logTime);
        dest.writeString(packageName);
        dest.writeString(logMessage);
        dest.writeInt(logType);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
