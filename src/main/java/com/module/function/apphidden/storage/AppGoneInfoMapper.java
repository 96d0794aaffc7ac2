/*
 * Converts AppGoneInfo records to ContentValues for writes, and cursor rows back to records for
 * AppGoneStore's queries.
 */
package com.module.function.apphidden.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class AppGoneInfoMapper extends BaseTable<AppGoneInfo> {

	public AppGoneInfoMapper(){
		// Passes ascending ID order, the table name, and the package and ID column names to
		// BaseTable.
		super(AppGoneTableMetaData.ID + " ASC ", "AppGoneTable",AppGoneTableMetaData.PACKAGE, AppGoneTableMetaData.ID);
	}
	
	@Override
	public ContentValues toContentValues(AppGoneInfo t, ContentValues values) {
		// Base fields are written first; a null record gets only what the base adds.
		values = super.toContentValues(t, values);
		if (t != null) {
			values.put(AppGoneTableMetaData.PACKAGE, t.packageName);
			values.put(AppGoneTableMetaData.TYPE, t.type);
			values.put(AppGoneTableMetaData.GONE_STATE, t.goneState);
			values.put(AppGoneTableMetaData.TIMER_STATE, t.timerState);
		}
		return values;
	}
	
	@Override
	public List<AppGoneInfo> fromCursor(Cursor cursor) {
		List<AppGoneInfo> list = new ArrayList<AppGoneInfo>();
		if (cursor.moveToFirst()) {
			do {
				AppGoneInfo newObj = new AppGoneInfo();
				// Columns are read by position, so the cursor must follow the order of getColumns;
				// an empty cursor yields an empty list.
				newObj.id = cursor.getLong(0);
				newObj.packageName = cursor.getString(1);
				newObj.type = cursor.getInt(2);
				newObj.goneState = cursor.getInt(3);
				newObj.timerState = cursor.getInt(4);
				list.add(newObj);
			} while (cursor.moveToNext());
		}
		return list;
	}
	@Override
	public String[] getColumns() {
		return new String[] { AppGoneTableMetaData.ID, AppGoneTableMetaData.PACKAGE, AppGoneTableMetaData.TYPE,
				AppGoneTableMetaData.GONE_STATE, AppGoneTableMetaData.TIMER_STATE };
	}
}
