/*
 * Holds one battery usage row, a time as a long and an int value, beside the id and name from
 * StorageRecord.
 */
package com.module.function.battery.storage.info;

import com.module.sqlite.storage.record.StorageRecord;

public class BatteryUsageInfo extends StorageRecord
{
    public long time;
    public int value;

    @Override
    public String toString()
    {
        return "BatteryUsageInfo [time=" + this.time + ", value=" + this.value + ", id=" + this.id + ", name=" + this.name + "]";
    }
}
