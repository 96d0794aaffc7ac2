/*
 * Holds one protected app row: the package name plus the id and name inherited from StorageRecord,
 * with a toString that prints all three.
 */
package com.module.function.battery.storage.info;

import com.module.sqlite.storage.record.StorageRecord;

public class BatteryProtectedAppInfo extends StorageRecord
{
    public String packageName;

    public BatteryProtectedAppInfo() {}

    public BatteryProtectedAppInfo(String packageName)
    {
        this.packageName = packageName;
    }

    @Override
    public String toString()
    {
        return "BatteryProtectedAppInfo [packageName=" + this.packageName + ", id=" + this.id + ", name=" + this.name + "]";
    }
}
