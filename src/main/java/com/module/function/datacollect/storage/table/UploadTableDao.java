/*
 * Maps UploadData objects to and from UploadTable rows with the columns ID, DATE, CONTENT, EXTEND
 * and TYPE. fromCursor reads the columns by position, so it depends on the cursor using the column
 * order of getColumns. readLast builds on fromCursor to return the final row.
 */
package com.module.function.datacollect.storage.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.function.datacollect.storage.upload.UploadData;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class UploadTableDao extends BaseTable<UploadData>{

	public UploadTableDao() {
		super("ID ASC ", "UploadTable", "CONTENT", "ID");
	}

	@Override
	public ContentValues toContentValues(UploadData entry, ContentValues values) {
		// The base class fills its values first, and then the four data columns are added.
		values = super.toContentValues(entry, values);
		values.put("DATE", entry.getDate());
		values.put("CONTENT", entry.getContent());
		values.put("EXTEND", entry.getExtend());
		values.put("TYPE", entry.getType());
		return values;
	}

	@Override
	public List<UploadData> fromCursor(Cursor cursor) {
		UploadData entry = null;
		List<UploadData> items = new ArrayList<UploadData>();

		// Reading always restarts at the first row, whatever the cursor's position; an empty
		// cursor gives an empty list.
		if(cursor.moveToFirst()){
			do{
				entry = new UploadData();
				entry.id = cursor.getLong(0);
				entry.setDate(cursor.getString(1));
				entry.setContent(cursor.getString(2));
				entry.setExtend(cursor.getString(3));
				entry.setType(cursor.getInt(4));
				items.add(entry);
			}while(cursor.moveToNext());
		}
		return items;
	}

	@Override
	public String[] getColumns() {
		return new String[]{"ID", "DATE", "CONTENT", "EXTEND", "TYPE"};
	}

	public UploadData readLast(Cursor cursor){
		List<UploadData> entries = fromCursor(cursor);
		// Returns null when the cursor has no rows.
		return entries != null && entries.size() > 0 ? entries.get(entries.size() - 1) : null;
	}
}
