/*
 * Maps AppLockInfo records to and from the AppLockTable columns ID, packageName and Type. The
 * parent fills in the shared fields, then this class adds its own columns. Rows are read back by
 * position, so getColumns and fromCursor must keep the same column order.
 */
package com.module.function.applock.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class AppLockInfoTable extends BaseTable<AppLockInfo> {

    public AppLockInfoTable() {
        super("ID ASC ", "AppLockTable", "packageName", "ID");
    }

    @Override
    public ContentValues toContentValues(AppLockInfo value, ContentValues contentValues) {
        contentValues = super.toContentValues(value, contentValues);
        if (value != null) {
            contentValues.put("packageName", value.packageName);
            // The record's type field is written to the column named Type.
            contentValues.put("Type", value.type);
        }
        return contentValues;
    }

    @Override
    public List<AppLockInfo> fromCursor(Cursor c) {
        List<AppLockInfo> entitys = new ArrayList<AppLockInfo>();
        if (c.moveToFirst()) {
            do {
                AppLockInfo entity = new AppLockInfo();
                // Index 0 is ID, then packageName at 1 and Type at 2, matching the order returned
                // by getColumns; reordering either side would swap values.
                entity.id = c.getLong(0);

                int i = 1;
                entity.packageName = c.getString(i++);
                entity.type = c.getInt(i++);

                entitys.add(entity);
            } while (c.moveToNext());
        }
        return entitys;
    }

    @Override
    public String[] getColumns() {
        return new String[]{"ID", "packageName", "Type"};
    }
}
