/*
 * Converts BatteryUsageInfo records to and from rows of BatteryUsageTable, each row holding a time
 * as a long and a value as an int. Writes add Time and Value to the base values, and reads take
 * the columns by position in getColumns order.
 */
package com.module.function.battery.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.function.battery.storage.info.BatteryUsageInfo;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class BatteryUsageDao extends BaseTable<BatteryUsageInfo>
{
    public BatteryUsageDao()
    {
        super("ID ASC ", "BatteryUsageTable", "Value", "ID");
    }

    @Override
    public ContentValues toContentValues(BatteryUsageInfo usage, ContentValues values)
    {
        ContentValues tmpValues = super.toContentValues(usage, values);

        // For a null usage, only the base class's values are kept.
        if (usage != null)
        {
            tmpValues.put("Time", usage.time);
            tmpValues.put("Value", usage.value);
        }

        return tmpValues;
    }

    @Override
    public List<BatteryUsageInfo> fromCursor(Cursor cursor)
    {
        List<BatteryUsageInfo> batteryUsages = new ArrayList<>();

        // No rows gives an empty list, not null.
        if (cursor.moveToFirst())
        {
            do
            {
                BatteryUsageInfo info = new BatteryUsageInfo();
                // The indexes match getColumns(): ID, Time, Value.
                info.id = cursor.getLong(0);
                // Time is read as a long to match the long field; reading it as an int would cut
                // off large values.
                info.time = cursor.getLong(1);
                info.value = cursor.getInt(2);

                batteryUsages.add(info);

            } while (cursor.moveToNext());
        }

        return batteryUsages;
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "ID", "Time", "Value" };
    }
}
