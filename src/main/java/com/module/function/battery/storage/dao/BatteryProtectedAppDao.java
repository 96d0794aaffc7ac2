/*
 * Maps BatteryProtectedAppInfo records to rows of BatteryProtectedAppTable and back.
 * toContentValues adds the package name on top of the base values, and fromCursor reads ID and
 * Package by position. getColumns fixes that position order for the queries.
 */
package com.module.function.battery.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.function.battery.storage.info.BatteryProtectedAppInfo;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class BatteryProtectedAppDao extends BaseTable<BatteryProtectedAppInfo>
{

    public BatteryProtectedAppDao()
    {
        super("ID ASC ", "BatteryProtectedAppTable", "Package", "ID");
    }

    @Override
    public ContentValues toContentValues(BatteryProtectedAppInfo info, ContentValues values)
    {
        ContentValues tmpValues = super.toContentValues(info, values);

        // With a null info, only the base class's values are returned.
        if (info != null)
        {
            tmpValues.put("Package", info.packageName);
        }

        return tmpValues;
    }

    @Override
    public List<BatteryProtectedAppInfo> fromCursor(Cursor cursor)
    {
        List<BatteryProtectedAppInfo> batteryProtectedAppInfos = new ArrayList<>();

        // An empty cursor gives an empty list rather than null.
        if (cursor.moveToFirst())
        {
            do
            {
                BatteryProtectedAppInfo info = new BatteryProtectedAppInfo();
                // Index 0 is ID and index 1 is Package, as in getColumns(). Keep both in the
                // same order.
                info.id = cursor.getLong(0);
                info.packageName = cursor.getString(1);

                batteryProtectedAppInfos.add(info);

            } while (cursor.moveToNext());
        }

        return batteryProtectedAppInfos;
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "ID", "Package" };
    }
}
