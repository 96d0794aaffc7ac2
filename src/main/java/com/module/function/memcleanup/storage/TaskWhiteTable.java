/*
 * Maps AppLockInfo records to and from TaskWhiteTable rows, which hold only an ID and a package
 * name; label, icon and click flag are never stored or restored.
 */
package com.module.function.memcleanup.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class TaskWhiteTable extends BaseTable<AppLockInfo> {
	public TaskWhiteTable() {
		super("ID ASC ",
				"TaskWhiteTable",
				"packageName",
				"ID");
	}

	@Override
	public String[] getColumns() {
		return new String[] { "ID", "packageName" };
	}

	@Override
	public ContentValues toContentValues(AppLockInfo record, ContentValues values) {
		values = super.toContentValues(record, values);
		if (record != null) {
			values.put("packageName",
					record.packageName);
		}
		return values;
	}

	@Override
	public List<AppLockInfo> fromCursor(Cursor cursor) {
		List<AppLockInfo> list = new ArrayList<AppLockInfo>();

		if (cursor.moveToFirst()) {
			do {
				AppLockInfo record = new AppLockInfo();
				// Reads by position, so the query must return ID then packageName, as getColumns
				// lists them; an empty cursor yields an empty list.
				record.id=cursor.getLong(0);
				record.packageName = cursor.getString(1);
				list.add(record);
			} while (cursor.moveToNext());
		}

		return list;
	}
}
