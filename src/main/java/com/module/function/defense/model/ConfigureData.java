package com.module.function.defense.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.function.defense.DefenseEngine.EPermissionType;
import com.module.function.defense.DefenseEngine.ERejectType;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.EnumMap;
import java.util.Map;

/**
 * One app as the permission screens list it: the guarded permissions it asks for, each with the
 * stored choice (UNKNOWN when none is stored), and the stored rows by permission (rejectTypes).
 * appId is the ID of the stored row for the permission the list was made for (0 when none).
 */
public class ConfigureData extends StorageRecord implements Parcelable {
    public static final Parcelable.Creator<ConfigureData> CREATOR = new ConfigureDataCreator();

    public String packageName;
    public String appName;
    public String summary;
    public int appId;
    public int expanded;
    public Map<EPermissionType, ERejectType> permissions = new EnumMap<EPermissionType, ERejectType>(EPermissionType.class);
    public Map<EPermissionType, ERejectType> rejectTypes = new EnumMap<EPermissionType, ERejectType>(EPermissionType.class);

    public ConfigureData() {
    }

    ConfigureData(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        summary = in.readString();
        appId = in.readInt();
        expanded = in.readInt();
        readMap(in, permissions);
        readMap(in, rejectTypes);
    }

    private static void readMap(Parcel in, Map<EPermissionType, ERejectType> map) {
        for (int n = in.readInt(); n > 0; n--) {
            map.put(EPermissionType.fromOrdinal(in.readInt()), ERejectType.values()[in.readInt()]);
        }
    }

    private static void writeMap(Parcel out, Map<EPermissionType, ERejectType> map) {
        out.writeInt(map.size());
        for (Map.Entry<EPermissionType, ERejectType> e : map.entrySet()) {
            out.writeInt(e.getKey().ordinal());
            out.writeInt(e.getValue().ordinal());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(appName);
        out.writeString(summary);
        out.writeInt(appId);
        out.writeInt(expanded);
        writeMap(out, permissions);
        writeMap(out, rejectTypes);
    }
}
