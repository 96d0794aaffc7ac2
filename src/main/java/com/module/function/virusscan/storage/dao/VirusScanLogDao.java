/*
 * Maps VirusScanLog summaries to and from VirusScanLogTable rows. toContentValues writes Date,
 * KillCount and ScanCount. fromCursor reads ID, Date, KillCount and ScanCount by position, which
 * must match getColumns.
 */
package com.module.function.virusscan.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.module.function.virusscan.storage.model.VirusScanLog;
import com.module.sqlite.storage.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描日志Dao
 */
public class VirusScanLogDao extends BaseTable<VirusScanLog> {

	public VirusScanLogDao() {
		// Passes the default order "ID ASC ", the table name and the column names ScanCount and ID
		// to BaseTable.
		super("ID ASC ",
				"VirusScanLogTable",
				"ScanCount",
				"ID"
		);
	}

	@Override
    public ContentValues toContentValues(VirusScanLog virusScanInfo, ContentValues contentValues) {

		ContentValues cv = super.toContentValues(virusScanInfo, contentValues);

		// For a null log, only the base values are returned and an error is logged.
		if (virusScanInfo != null) {
			cv.put("Date", virusScanInfo.date);
			cv.put("KillCount",
					virusScanInfo.killCount);
			cv.put("ScanCount",
					virusScanInfo.scanCount);
		} else {
			Log.e("BaseDao", "VirusScanInfo is null");
		}
		return cv;
	}

	@Override
	public List<VirusScanLog> fromCursor(Cursor cursor) {
		List<VirusScanLog> data = new ArrayList<VirusScanLog>();
		while (cursor.moveToNext()) {
			VirusScanLog info = new VirusScanLog();
			// Indexes 0 to 3 follow the getColumns order, so both must change together.
			info.id = cursor.getLong(0);
			info.date = cursor.getLong(1);
			info.killCount = cursor.getInt(2);
			info.scanCount = cursor.getInt(3);
			data.add(info);
		}
		return data;
	}

	@Override
	public String[] getColumns() {
		return new String[]{"ID", "Date", "KillCount", "ScanCount"};
	}

}
