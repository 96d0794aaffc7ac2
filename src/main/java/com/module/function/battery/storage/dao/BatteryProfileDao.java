/*
 * Maps BatteryProfileInfo records to and from rows of BatteryProfileTable for the BaseDao helpers.
 * Writes add Name and Setting on top of what the base class puts. Reads walk the cursor by fixed
 * column index, in the order getColumns declares.
 */
package com.module.function.battery.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.function.battery.storage.info.BatteryProfileInfo;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class BatteryProfileDao extends BaseTable<BatteryProfileInfo>
{

    public BatteryProfileDao()
    {
        super("ID ASC ", "BatteryProfileTable", "Setting", "ID");
    }

    @Override
    public ContentValues toContentValues(BatteryProfileInfo profile, ContentValues values)
    {
        ContentValues tmpValues = super.toContentValues(profile, values);

        // A null profile gets only what the base class put, with no Name or Setting.
        if (profile != null)
        {
            tmpValues.put("Name", profile.name);
            tmpValues.put("Setting", profile.setting);
        }

        return tmpValues;
    }

    @Override
    public List<BatteryProfileInfo> fromCursor(Cursor cursor)
    {
        List<BatteryProfileInfo> batteryProfiles = new ArrayList<>();

        // An empty cursor yields an empty list, never null.
        if (cursor.moveToFirst())
        {
            do
            {
                // The default constructor leaves flags null, so callers that need flags rebuild
                // the record through a constructor that decodes setting.
                BatteryProfileInfo profile = new BatteryProfileInfo();
                // The column indexes follow getColumns() order: ID, Name, Setting. Changing
                // that order breaks these reads. ID fills both id and profileId.
                profile.id = cursor.getLong(0);
                profile.profileId = cursor.getInt(0);
                profile.name = cursor.getString(1);
                profile.setting = cursor.getInt(2);

                batteryProfiles.add(profile);

            } while (cursor.moveToNext());
        }

        return batteryProfiles;
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "ID", "Name", "Setting" };
    }
}
