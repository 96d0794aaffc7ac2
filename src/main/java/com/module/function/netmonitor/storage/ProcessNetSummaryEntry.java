/*
 * Persists ProcessNetSummary rows keyed by a mark of the form uid:year-month-day, and sums stored
 * traffic per app for a day or a month. toContentValues and cursorToSummaries convert between
 * objects and rows. getSummary loads the row for a mark or makes a fresh object, and
 * saveOrUpdateSummaries writes back only changed objects inside one transaction.
 */
package com.module.function.netmonitor.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.module.base.registry.Listener;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.function.netmonitor.storage.impl.ProcessNetSummaryTableMetaData;
import com.module.sqlite.storage.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class ProcessNetSummaryEntry extends BaseDao {

	ProcessNetSummaryTableMetaData metaData = new ProcessNetSummaryTableMetaData();
	public ProcessNetSummaryEntry(String entryName, Listener listener) throws Exception {
		super(entryName, listener);
	}
	
	@Override
	protected String getCreateSql() {
		return ProcessNetSummaryTableMetaData.createTableSql().toString();
	}
	
	@Override
	protected void createTables(SQLiteDatabase database) {
		
	}
	
	/** 根据uid、年份和月份汇总当月的流量消耗 */
	public long getMonthTotal(int uid, int year, int month) {
		Cursor cursor = null;
		StringBuilder builder = new StringBuilder();
		builder.append(uid);
		builder.append(":");
		builder.append(year);
		builder.append("-");
		builder.append(month);
		long total = 0;
		try {
			// The pattern ends in -%, so month 1 matches 10050:Y-1-5 but not 10050:Y-11-5. month
			// must use the same zero-based numbering that buildKey writes, and the monthday_value
			// of every matching row is added up.
			cursor = super.query2(new String[] {"monthday_value"},
					"mark like ?  ",
					new String[] { builder.substring(0) + "-%" }, null, null, null);
			if (cursor.moveToFirst()) {

				do {
					total += cursor.getLong(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// 出错时返回已累计的值
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return total;
	}
	
	/** 根据uid和日期获取当天的消耗流量
	 * */
	public long getDayTotal(int uid, int year, int month, int day) {
		StringBuilder builder = new StringBuilder();
		builder.append(uid);
		builder.append(":");
		builder.append(year);
		builder.append("-");
		builder.append(month);

		builder.append("-");
		builder.append(day);
		Cursor cursor = null;
		long total = 0;
		try {
			// Exact match on the full mark; if several rows share it, their today_value columns
			// are added together.
			cursor = super.query2(new String[] { "today_value" }, "mark=?  ", new String[] { builder.substring(0) }, null, null, null);
			if (cursor.moveToFirst()) {

				do {
					total += cursor.getLong(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			
			Log.e("ProcessNetSummaryEntry",getClass().getName() +" getProcessDayValue() " + e.getMessage());

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return total;
	}
	
	public ContentValues toContentValues(ProcessNetSummary summary, ContentValues value) {
		if (value == null) {

			value = new ContentValues();
		} else {

			value.clear();
		}
		if (summary != null) {
			
			// _id is never written, so an insert gets a new id and an update keeps the existing
			// one.
			value.put("mark", summary.mark);
			value.put("dayOfmonth", summary.tempDay);
			value.put("month", summary.tempMonth);
			value.put("year", summary.tempYear);
			value.put("uid", summary.uid);
			value.put("name", summary.name);
			value.put("monthday_value", summary.monthValue);
			value.put("today_value", summary.todayValue);
		}
			return value;
	}
	
	/**
	 * Get a summary object by given key
	 * */
	public ProcessNetSummary getSummary(int uid, String key) {
		// uid is used only when no row has this mark. A query failure also yields a fresh summary,
		// dated today with tempValue -1.
		List<ProcessNetSummary> summaries = querySummaries("mark", key, null);
		
		ProcessNetSummary summary;
		if (summaries != null && summaries.size() > 0) {
			summary = summaries.get(0);
		} else {
			summary = new ProcessNetSummary();
			summary.mark = key;
			summary.uid = uid;
		}
		return summary;
	}
	
	public String[] getColumnNames() { 
		return new String[] { "_id", "dayOfmonth", "mark", "month", "monthday_value", "name", "today_value", "uid", "year" };
	}
	
	protected List<ProcessNetSummary> querySummaries(String key, String value, String order) {
		Cursor cursor = null;
		try {
			if((TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
				// 查询结果不保留，cursor 为 null，随后返回 null
				super.query2(getColumnNames(), null, null, null, null, order);
				cursor = null;
			} else {
				// key is placed into the SQL as column text, while value is bound as an argument.
				cursor = super.query2(getColumnNames(), key + "=? ", new String[] { value }, null, null, order);
			}
			
			List<ProcessNetSummary> procs = cursorToSummaries(cursor);
			return procs;
		}  catch (Exception e) {
		    // Every failure returns null instead of a list, so callers need a null check, as
		    // getSummary has.
		    return null; 
		}  finally {
			if(cursor != null)
				cursor.close();
		} 
	}
	
	public List<ProcessNetSummary> cursorToSummaries(Cursor cursor) {
		List<ProcessNetSummary> summaries = new ArrayList<ProcessNetSummary>();
		// Indices follow getColumnNames. tempValue and the other in-memory fields are not stored,
		// so a loaded summary has tempValue -1 and dirty true, and its first recordTraffic call
		// only sets a baseline.
		if (cursor.moveToFirst()) {
			do {
				ProcessNetSummary summary = new ProcessNetSummary();
				summary.id = cursor.getLong(0);
				summary.tempDay = cursor.getInt(1);
				summary.mark = cursor.getString(2);
				summary.tempMonth = cursor.getInt(3);
				summary.monthValue = cursor.getLong(4);
				summary.name = cursor.getString(5);
				summary.todayValue = cursor.getLong(6);
				summary.uid = cursor.getInt(7);
				summary.tempYear = cursor.getInt(8);
				summaries.add(summary);
			} while (cursor.moveToNext());
		}
		return summaries;
	}
	
	public void saveOrUpdateSummaries( List<ProcessNetSummary> summaries) {
		try {
			getDatabase().beginTransaction();
			if (summaries != null) {

				ContentValues value = new ContentValues();
				for (ProcessNetSummary summary : summaries) {
					
					if (summary.dirty) {
						// The same ContentValues is cleared and refilled for each summary.
						value = toContentValues(summary, value);
						
						// Because the update matches both mark and _id, a summary that was never
						// saved, or whose id recordTraffic reset, is inserted as a new row, and
						// its id is taken from insert2.
						int updateId = super.update2(value, "mark=? AND _id=?  ", new String[] { summary.mark, Long.toString(summary.id) });
						if (updateId < 1) {
							
							summary.id = super.insert2("mark", value);
						}
						summary.dirty = false;
					}
				}
			}
			// An exception skips this call, so endTransaction rolls back every write in the batch
			// and the error is only logged.
			getDatabase().setTransactionSuccessful();
		} catch (Exception e) {

			Log.e("ProcessNetSummaryEntry"," updateOrSaveProcessNets(List<ProcessNetSummaryInfo> datas) " + e.getMessage());
		} finally {

			getDatabase().endTransaction();
		}
	}
}
