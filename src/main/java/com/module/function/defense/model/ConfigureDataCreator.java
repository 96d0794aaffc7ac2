/*
 * Parcelable creator that rebuilds a ConfigureData through its Parcel constructor and allocates
 * arrays of the requested size whose slots start null.
 */
package com.module.function.defense.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigureDataCreator implements Parcelable.Creator<ConfigureData> {

    @Override
    public ConfigureData createFromParcel(Parcel source) {
        return new ConfigureData(source);
    }

    @Override
    public ConfigureData[] newArray(int size) {
        return new ConfigureData[size];
    }
}
