/*
 * Maps anti-theft records to and from database rows for the generic table layer. toContentValues
 * adds a record's number, content, type and three reserve fields to the values the superclass
 * starts. fromCursor rebuilds records by reading columns by position. getColumns gives the
 * projection that this positional read depends on.
 */
package com.module.function.antilost.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class AntTheftInfoTable extends BaseTable<AntTheftInfo>{

	public AntTheftInfoTable() {
		// Passes the ID-ascending sort order, the table name declared in AntTheftStorage, and
		// column names to the base table.
		super(AntTheftTableMetaData.DEFAULT_SORT_ORDER, AntTheftStorage.AntiTheftTable,
				AntTheftTableMetaData.CONTENT, "ID");
	}
	@Override
	public ContentValues toContentValues(AntTheftInfo entity, ContentValues out_values) {
		ContentValues values = super.toContentValues(entity, out_values);
		values.put(AntTheftTableMetaData.CONTENT, entity.content);
		values.put(AntTheftTableMetaData.NUMBER, entity.number);
		values.put(AntTheftTableMetaData.TYPE, entity.type);
		values.put(AntTheftTableMetaData.RESERVE1, entity.reserve1);
		values.put(AntTheftTableMetaData.RESERVE2, entity.reserve2);		
		values.put(AntTheftTableMetaData.RESERVE3, entity.reserve3);
		return values;
	}

	@Override
	public List<AntTheftInfo> fromCursor(Cursor cursor) {
		List<AntTheftInfo> result = new ArrayList<AntTheftInfo>();
		AntTheftInfo item = null;
		int i = 0;
		// An empty cursor skips the loop, so the result is an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				item = new AntTheftInfo();
				// i resets for every row, so each record reads index 0 as ID, 1 as number, 2 as
				// content, 3 as type and 4 to 6 as the reserves; a cursor with columns in another
				// order than getColumns would fill the wrong fields.
				i = 0;
				item.id = cursor.getLong(i++);
				item.number = cursor.getString(i++);
				item.content = cursor.getString(i++);
				item.type = cursor.getString(i++);
				item.reserve1 = cursor.getString(i++);
				item.reserve2 = cursor.getString(i++);
				item.reserve3 = cursor.getString(i++);
				result.add(item);
			} while (cursor.moveToNext());
		}

		return result;
	}

	@Override
	public String[] getColumns() {
		// This order must stay the same as the index order used in fromCursor.
		return new String[] { "ID",
                AntTheftTableMetaData.NUMBER,
                AntTheftTableMetaData.CONTENT,
                AntTheftTableMetaData.TYPE,
				AntTheftTableMetaData.RESERVE1,
				AntTheftTableMetaData.RESERVE2,
				AntTheftTableMetaData.RESERVE3,
        };
	}

}
