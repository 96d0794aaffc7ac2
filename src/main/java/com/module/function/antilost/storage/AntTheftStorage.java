/*
 * Stores anti-theft contacts in one table keyed by an auto-increment ID. addInfo writes records
 * through AntTheftInfoTable's mapping, and the read methods return records by type, either as full
 * records or as plain number lists. Type 1 is read as emergency contacts and type 2 as safe
 * numbers. The table schema comes from AntTheftTableMetaData through getCreateSql.
 */
package com.module.function.antilost.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class AntTheftStorage extends BaseDao {
	public static final String AntiTheftTable = "AntiTheftTable";


	/**
	 * These key strings are the same as the ones AntTheftPrefs uses for its options.
	 */
	public String switchKey = "AntiTheftSwitch";
	String pwdKey = "AntiTheftPwd";
	public static String cardSwitchKey = "AntiTheftCardSwitch";// 换卡告警
	
	private AntTheftInfoTable infoTable=new AntTheftInfoTable();
	
	public AntTheftStorage(String dbName, Listener listener) throws Exception {
		super(dbName, listener);
	}

	
	public int removeByIds(long... ids) {
		// Deletes the rows whose ID column matches any of the given IDs and returns what
		// deleteByIds reports.
		return deleteByIds(AntiTheftTable, "ID", ids);
	}
	


	/**
	 * 添加防盗联系人
	 */
	public long addInfo(AntTheftInfo item) {
		long result = 0;
		result = insertEntities(infoTable, item);
		return result;
	}
	public List<AntTheftInfo> getInfosByType(int type) {
		// The type is bound as a string, so 1 matches a stored "1"; no ordering or limit is
		// passed.
		return queryEntities(infoTable,AntTheftTableMetaData.TYPE + "=? ",new String[]{""+type},
				null,null,null,false);
	}
	/**
	 * 得到紧急联系人（联系类型 1）
	 */
	public List<String> getEmergencyNumbers() {
		
		List<String> result = new ArrayList<String>();
		Cursor cur = null;
		String selection = AntTheftTableMetaData.TYPE + "=? ";

		String[] selectionArgs = new String[] { Integer.toString(1) };
		try {
			// Only the number column is projected, so column index 0 below is always the number.
			cur = super.query2(new String[] { AntTheftTableMetaData.NUMBER },
					selection, selectionArgs, null, null, null);
			if (cur.moveToFirst()) {

				do {
					result.add(cur.getString(0));
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			// On failure the error is logged and any numbers read before it are still returned;
			// the finally block closes the cursor in either case.
			logError(" getEmergencyContact() " + e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	/**
	 * 得到安全号码（联系类型 2）
	 */
	public List<String> getSafeNumbers() {
		List<String> result = new ArrayList<String>();
		Cursor cur = null;
		String selection = AntTheftTableMetaData.TYPE + "=? ";

		// Same query as getEmergencyNumbers, but it selects type 2 rows.
		String[] selectionArgs = new String[] { Integer.toString(2) };
		try {
			cur = super.query2(new String[] { AntTheftTableMetaData.NUMBER },
					selection, selectionArgs, null, null, null);
			if (cur.moveToFirst()) {

				do {
					result.add(cur.getString(0));
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			logError(" getEmergencyContact() " + e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	@Override
	protected String getCreateSql() {

		return AntTheftTableMetaData.getCreateTableSql().toString();

	}

	@Override
	protected void createTables(SQLiteDatabase db) {

	}

	

	
}
