/*
 * Maps QuarantineModel objects to and from rows of QuarantineTable. toContentValues fills the
 * column values for writes. getColumns fixes the projection order, and fromCursor reads the
 * columns by that same position.
 */
package com.module.function.virusscan.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.module.function.virusscan.storage.model.QuarantineModel;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 隔离区信息-Dao
 */
public class QuarantineDao extends BaseTable<QuarantineModel> {

	public QuarantineDao() {
		// Passes the default order "ID ASC ", the table name and the column names Virus and ID to
		// BaseTable.
		super("ID ASC ",
				"QuarantineTable",
				"Virus", "ID");
	}

	@Override
	public ContentValues toContentValues(QuarantineModel qurantineInfo,
			ContentValues contentValues) {

		ContentValues cv = super.toContentValues(qurantineInfo, contentValues);

		// For a null model, only the base values are returned and an error is logged.
		if (qurantineInfo != null) {
			cv.put("Date", qurantineInfo.date);
			// The model's originalPath is stored in the Name column.
			cv.put("Name", qurantineInfo.originalPath);
			cv.put("Quarantine", qurantineInfo.quarantine);
			cv.put("Virus", qurantineInfo.virus);
		} else {
			Log.e("BaseDao", "QuarantineInfo is null");
		}
		return cv;
	}

	@Override
	public List<QuarantineModel> fromCursor(Cursor cursor) {
		List<QuarantineModel> data = new ArrayList<QuarantineModel>();
		while (cursor.moveToNext()) {
			QuarantineModel info = new QuarantineModel();

			// Indexes 0 to 4 assume the cursor uses the getColumns order ID, Name, Date, Virus,
			// Quarantine, so changing that array means changing these reads too.
			info.id = cursor.getLong(0);
			info.originalPath = cursor.getString(1);
			info.date = cursor.getLong(2);
			info.virus = cursor.getString(3);
			info.quarantine = cursor.getString(4);

			data.add(info);
		}
		return data;
	}

	@Override
	public String[] getColumns() {
		return new String[]{"ID", "Name", "Date", "Virus", "Quarantine"};
	}

}
