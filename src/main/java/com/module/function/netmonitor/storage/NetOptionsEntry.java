/*
 * Reads and writes named options in OptionsTable, one row per name with an integer column and a
 * text column. The typed getters and setters for traffic settings delegate to the parent DAO's int
 * and string helpers. saveOptions, getOption and setOption query and write rows directly, matching
 * by OptionsName. getOptionColumns, cursorToOptions and toContentValues share one column order and
 * mapping, so a change to one must be mirrored in the others.
 */
package com.module.function.netmonitor.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.module.base.registry.Listener;
import com.module.function.netmonitor.model.OptionInfo;
import com.module.sqlite.storage.OptionsDao;

import java.util.ArrayList;
import java.util.List;

public class NetOptionsEntry extends OptionsDao {

	public static enum NetTrafficAutoCheckMobile {
		CMCC, UNICOM, TELECOM;
	}

	public NetOptionsEntry(String entryName, Listener listener) throws Exception {
		super(entryName, listener);
	}

	@Override
	protected void initialize() {
	}

	/**
	 * This order fixes the cursor indices 0 to 3 that cursorToOptions reads.
	 */
	private String[] getOptionColumns() {
		return new String[] { "OptionsId", "OptionsName", "OptionsInt", "OptionsString" };
	}

	public void setNetTrafficAutoCheck(boolean autocheck) {
		int value;
		if (autocheck) {
			value = 1;
		} else {
			value = 0;
		}
		setIntOption("NetTrafficAutoCheck", value);
	}

	public boolean isNetTrafficAutoCheck() {
		boolean result = false;
		// Any positive stored value counts as enabled, not just the 1 that setNetTrafficAutoCheck
		// writes.
		int value = readIntOption("NetTrafficAutoCheck");
		if (value > 0) {
			result = true;
		}
		return result;
	}

	public void setMobileCarrierOperator(int value) {
		setIntOption("MobileCarrieroperator", value);
	}

	public int getMobileCarrierOperator() {
		return readIntOption("MobileCarrieroperator");
	}

	public void setGprsTodayUsage(int value) {
		setIntOption("GPRSTodayUsage", value);
	}

	public int getGprsTodayUsage() {
		return readIntOption("GPRSTodayUsage");
	}

	public void setGprsUsage(int value) {
		setIntOption("GPRSUsage", value);
	}

	public int getGprsUsage() {
		return readIntOption("GPRSUsage");
	}

	public void setGprsTotal(int value) {
		setIntOption("GPRSTotal", value);
	}

	public int getGprsTotal() {
		return readIntOption("GPRSTotal");
	}

	public void setBalanceDate(int date) {
		setIntOption("BalanceDate", date);
	}

	public int getBalanceDate() {
		return readIntOption("BalanceDate");
	}

	public void setYesterday(long yestoday) {
		setStringOption("Yestoday", String.valueOf(yestoday));
	}

	public long getYesterday() {
		// Stored as text; Long.valueOf throws NumberFormatException if the stored text is not a
		// decimal long.
		return Long.valueOf(ensureStringOption("Yestoday", "0"));
	}

	/**
	 * Returns -1 for a null array. Otherwise it counts inserts, but each update replaces the count
	 * with that update's row count. On an exception the transaction is rolled back and 0 is
	 * returned.
	 */
	public int saveOptions(OptionInfo... options) {
		getDatabase().beginTransaction();
		int count = 0;
		try {
			if (options != null) {
				ContentValues values = new ContentValues();
				for (OptionInfo option : options) {
					// A positive id selects an update, but rows are matched by OptionsName, so
					// every row with that name is rewritten. A null element throws, which rolls
					// back the whole batch.
					if (option.id > 0) {
						count = super.update2(toContentValues(option, null), "OptionsName =? ", new String[] { option.name });
					} else if (super.insert2("", toContentValues(option, null)) > 0) {
						count++;
					}
				}
			} else {
				count = -1;
			}
			// Reached only when no exception occurred; without this call, endTransaction rolls
			// back every write made in this call.
			getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			// 出错时不提交事务，返回0
			count = 0;
		} finally {
			getDatabase().endTransaction();
		}
		return count;
	}

	public OptionInfo getOption(String name) {
		OptionInfo option = new OptionInfo();
		option.name = name;
		Cursor cursor = null;
		try {
			cursor = super.query2(getOptionColumns(), "OptionsName =? ", new String[] { name }, null, null, null);
			List<OptionInfo> options = cursorToOptions(cursor);
			// A name with no row gets one inserted with valueInt 0 and no text, so later lookups
			// find it, and getOptionValue returns 0 for it.
			if (options.size() > 0)
				option = options.get(0);
			else {
				// should insert the new Option into the storage. return the previous value.
				ContentValues values = new ContentValues();
				values.put("OptionsName", option.name);
				values.put("OptionsInt", option.valueInt);
				values.put("OptionsString", option.valueStr);
				// The insert's row id becomes option.id only when it is positive; otherwise the
				// option keeps the id -1 set by its constructor.
				long updateId = getDatabase().insert("OptionsTable", "", values);
				if (updateId > 0)
					option.id = updateId;
			}
		} catch (Exception e) {
			// 出错时返回默认的option
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return option;
	}

	public int getOptionValue(String name) {
		OptionInfo option = getOption(name);
		return option != null ? option.valueInt : 0;
	}

	public List<OptionInfo> cursorToOptions(Cursor cursor) {
		List<OptionInfo> options = new ArrayList<OptionInfo>();
		// An empty cursor yields an empty list. The cursor must follow the getOptionColumns order,
		// and the caller must close it.
		if (cursor.moveToFirst()) {
			do {
				OptionInfo option = new OptionInfo();
				option.id = cursor.getLong(0);
				option.name = cursor.getString(1);
				option.valueInt = cursor.getInt(2);
				option.valueStr = cursor.getString(3);
				options.add(option);
			} while (cursor.moveToNext());
		}
		return options;
	}

	public ContentValues toContentValues(OptionInfo option, ContentValues values) {
		if (values == null)
			values = new ContentValues();
		else
			values.clear();
		values.put("OptionsName", option.name);
		values.put("OptionsInt", option.valueInt);
		// Empty or null text is left out, so an update keeps the stored string and an insert
		// writes none.
		if (!TextUtils.isEmpty(option.valueStr))
			values.put("OptionsString", option.valueStr);
		return values;
	}

	public void setFlowRegType(int type) {
		super.setIntOption("FlowRegType", type);
	}

	public int getFlowRegType() {
		return super.readIntOption("FlowRegType");
	}

	public void setOption(String key, String stringValue, int intValue) {
		Cursor cursor = null;
		try {
			cursor = super.query2(getOptionColumns(), "OptionsName=?", new String[] { key }, null, null, null);
			if (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("OptionsName", key);
				values.put("OptionsInt", intValue);
				if (stringValue != null)
					values.put("OptionsString", stringValue);
				// Updates only the first matching row, by its OptionsId. Unlike toContentValues,
				// this path writes an empty string, while null leaves the stored text untouched.
				getDatabase().update("OptionsTable", values, "OptionsId=? ", new String[] { cursor.getString(0) });
			} else {
				ContentValues values = toContentValues(new OptionInfo(key, stringValue, intValue), null);
				getDatabase().insert("OptionsTable", "", values);
			}
		} catch (Exception e) {
			// 出错时忽略
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
