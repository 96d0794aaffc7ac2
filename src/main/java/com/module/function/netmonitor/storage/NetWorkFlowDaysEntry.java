/*
 * Stores per-day traffic records, one NetworkFlowDayInfo per row, and reads them back by a prefix
 * of their registration date. toContentValues and cursorToDays map the same fields, and the column
 * order in getColumnNames fixes the cursor indices. The table is created from the SQL that the
 * metadata class builds.
 */
package com.module.function.netmonitor.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.storage.impl.NetWorkFlowDaysTableMetaData;
import com.module.sqlite.storage.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class NetWorkFlowDaysEntry extends BaseDao{

	NetWorkFlowDaysTableMetaData metaData = new NetWorkFlowDaysTableMetaData();
	public NetWorkFlowDaysEntry(String entryName, Listener listener) throws Exception {
		super(entryName, listener);
	}
	
	@Override
	protected String getCreateSql() {
		return NetWorkFlowDaysTableMetaData.createTableSql().toString();
	}

	@Override
	protected void createTables(SQLiteDatabase database) {
		
	}
	
	public String[] getColumnNames() {
		return new String[] { "ID", "DataGprsValue", "DataWifiValue", "Day", "RegDate",
				"GPRSDefaultValue", "GprsName", "GprsValue",
				"WifiDefaultValue", "WifiName", "WifiValue" };
	}
	
	public long updateOrInsert(NetworkFlowDayInfo day) {
		// Returns 1 only after a successful insert; on the update path, flag stays -1 whatever
		// update2 reports.
		long flag = -1;
		if (day.id > 0) {
			super.update2(toContentValues(day, null),
					"ID=? ",
					new String[] { Long.toString(day.id) });
		} else {
			if (super.insert2("", toContentValues(day, null)) != -1) {
				flag = 1;
			}
		}
		return flag;
	}
	
	public long insertDay(NetworkFlowDayInfo day) {
		return super.insert2("", toContentValues(day, null));
	}
	
	public ContentValues toContentValues(NetworkFlowDayInfo day, ContentValues value) {
		if(value == null) 
			value = new ContentValues();
		else {
			value.clear();
		}
		// ID is never put, so inserts leave it to the database; a null day yields empty values.
		if(day != null) {
			
			value.put("DataGprsValue", day.dataGprsValue);
			value.put("DataWifiValue", day.dataWifiValue);
			value.put("Day", day.day);
			value.put("GPRSDefaultValue", day.gprsDefaultValue);
			value.put("GprsName", day.gprsName);
			value.put("GprsValue" , day.gprsValue);
			value.put("RegDate", day.regDate);
			value.put("WifiDefaultValue", day.wifiDefaultValue);
			value.put("WifiName", day.wifiName);
			value.put("WifiValue", day.wifiValue);
		}
		return value;
	}
	
	public List<NetworkFlowDayInfo> cursorToDays(Cursor cursor) {
		List<NetworkFlowDayInfo> days = new ArrayList<NetworkFlowDayInfo>();
		// Indices 0 to 10 follow getColumnNames. An empty cursor gives an empty list, and the
		// caller must close the cursor.
		if(cursor.moveToFirst()) {
			do{
				NetworkFlowDayInfo day  = new NetworkFlowDayInfo();
				day.id = cursor.getLong(0);
				day.dataGprsValue = cursor.getFloat(1);
				day.dataWifiValue = cursor.getFloat(2);
				day.day = cursor.getInt(3);
				day.regDate = cursor.getString(4);
				day.gprsDefaultValue = cursor.getLong(5);
				day.gprsName = cursor.getString(6);
				day.gprsValue = cursor.getLong(7);
				day.wifiDefaultValue = cursor.getLong(8);
				day.wifiName = cursor.getString(9);
				day.wifiValue = cursor.getLong(10);
				days.add(day);
			} while(cursor.moveToNext());
		}
		return days;
	}
	
	public List<NetworkFlowDayInfo> getDaysByDatePrefix(String datePrefix) {
		Cursor cursor = null;
		try{
			// LIKE with a trailing % matches every RegDate that starts with the prefix, e.g. a
			// yyyyMM prefix selects one month's days; % or _ inside the prefix also act as
			// wildcards. Query errors reach the caller after the cursor is closed.
			cursor = super.query2(getColumnNames(), "RegDate like ?  ", new String[]{datePrefix+"%"}, null, null, "ID ASC  ");
			return cursorToDays(cursor);
		} finally {
			if(cursor != null)
				cursor.close();
		}
	}
}
