/*
 * Stores phone-number list entries in a SQLite table through BaseDao and answers lookups on them.
 * UserListInfo objects are written with toContentValues and read back by parseCursor, which maps
 * result columns by position. Type 0 marks white-list entries, 1 black-list entries, and 2 and 3
 * the entries read by getSpecialDatas and matchesPhone. Query helpers close their cursor in a
 * finally block and turn exceptions into a log entry plus a default result (-1, an empty list, an
 * empty string or false).
 */
package com.module.function.interceptor.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import project.rising.storage.table.UserListTableMetaData;

import java.util.ArrayList;
import java.util.List;

import project.rising.log.Logger;

/**
 * 用户黑白名单列表
 */
public class UserListStorage extends BaseDao {

	public UserListStorage(String db_name, Listener listener) throws Exception {
		super (db_name, listener);
	}

	@Override
	protected void createTables(SQLiteDatabase database) {

	}

	/**
	 * Updates each record by its id and returns the sum of rows changed; a null array gives -1 and
	 * an empty array gives 0.
	 */
	public int updateAll(UserListInfo... tdatas) {
		int result = -1;
		if (tdatas != null) {

			ContentValues cv = new ContentValues();
			result = 0;
			for (UserListInfo data : tdatas) {

				// The row is matched on ID only, and toContentValues does not include the id, so
				// the id itself is never changed here.
				int update = super.update2(toContentValues(data, cv), "ID=? ", new String[] { Long.toString(data.id) });
				Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  insert TData result:" + result);
				result += update;
			}
		} else {

			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  updateTData(BaseDao<T> dao) db is not open or dao is null or datas is null!");
		}

		return result;
	}

	public ContentValues toContentValues(UserListInfo data, ContentValues values) {
		// A fresh ContentValues is built on every call and replaces the values argument, so the cv
		// passed in by updateAll and insertAll stays empty; a null data gives empty values.
		values = new ContentValues();

		if (data != null) {
			values.put("Name", data.name);
			values.put("Phone", data.phone);
			values.put("Type", data.type);
			values.put("Message", data.message);
			values.put("Call", data.call);
		}
		return values;
	}

	// 类型 1：黑名单
	public boolean isBlackPhone(String phone) {
		int type = getPhoneType2(phone);
		return type == 1;
	}

	// 类型 0：白名单
	public boolean isWhitePhone(String phone) {
		int type = getPhoneType2(phone);
		return type == 0;
	}

	/**
	 * Runs the lookup twice, once for each list; the result is true when the first matching record
	 * has type 0 or 1.
	 */
	public boolean isListedPhone(String phone) {
		return isBlackPhone(phone) || isWhitePhone(phone);
	}

	/**
	 * 按号码模糊查询第一条记录的类型，找不到或出错时返回 -1
	 */
	private int getPhoneType2(String phone) {
		Cursor cursor = null;
		int type = -1;
		try {
			// The number is wrapped in % on both sides, so any stored phone containing it matches;
			// for example, 12345 matches a stored 8612345678. Only the first returned row's type
			// counts.
			cursor = super.query2(null, "Phone like ? ", new String[] { "%" + phone + "%" }, null, null, null);
			UserListInfo data = getFirstFromCursor(cursor);

			if (data != null) {
				type = data.type;
			}
		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  getPhoneType() " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return type;
	}

	public UserListInfo getFirstFromCursor(Cursor cursor) {
		List<UserListInfo> datas = parseCursor(cursor);
		// Returns null for an empty result; the whole cursor is still parsed before the first
		// element is taken.
		return datas != null && datas.size() > 0 ? datas.get(0) : null;
	}

	public int deleteByIds(long... ids) {
		int result = -1;
		if (ids != null) {
			try {
				// Builds an ID in(?,?,...) clause with one placeholder per id; for example, ids
				// {4, 9} give "ID in(?,?)" with args "4" and "9" once the trailing comma is
				// dropped.
				StringBuilder whereClause = new StringBuilder("  ");
				whereClause.append("ID");
				whereClause.append(" in(");
				String[] whereArgs = new String[ids.length];
				for (int i = 0; i < ids.length; i++) {
					whereClause.append("?,");
					whereArgs[i] = Long.toString(ids[i]);
				}
				whereClause.deleteCharAt(whereClause.length() - 1);
				whereClause.append(")  ");
				result = super.deleteWhere(whereClause.substring(0), whereArgs);
				whereClause.insert(0, " ");
				whereClause.insert(0, "UserListTable");
				whereClause.append(" result ").append(result);
			} catch (Exception e) {
				Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  deleteBaseDBItem() " + e.getMessage());
			}
		} else {
			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  deleteBaseDBItem() db is not open! or  ids is null ! UserListTable ID");
		}
		return result;
	}

	/**
	 * Inserts every record, counts those given a positive row id and writes that id back into the
	 * record; a null array gives -1.
	 */
	public int insertAll(UserListInfo... datas) {
		int result = -1;
		if (datas != null) {
			result = 0;
			ContentValues cv = new ContentValues();
			for (UserListInfo data : datas) {
				long id = super.insert2("", toContentValues(data, cv));
				if (id > 0) {
					result++;
					data.id = (int) id;
				}
			}
		} else {

			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  insertTData(BaseDao<T> dao, TData datas) db is not open or datas is null");
		}
		return result;
	}

	public List<UserListInfo> getWhiteAndBlackDatas() {
		return getDatas2("Type in(0,1) ", null, "isWhiteData()");
	}

	/**
	 * 信任的白名单数据
	 */
	public List<UserListInfo> getWhiteDatas() {
		return getDatas2("Type=? ", new String[] { Integer.toString(0) }, "getWhiteTDatas()");
	}

	public List<UserListInfo> getBlackDatas() {
		return getDatas2("Type=? ", new String[] { Integer.toString(1) }, "getBlackTDatas()");
	}

	/**
	 * 获取用户自定义的全部数据
	 */
	public List<UserListInfo> getSpecialDatas() {
		return getDatas2("Type in (?,?) ", new String[] { Integer.toString(2),
		                 Integer.toString(3) }, "isWhiteData()");
	}

	/**
	 * 按条件查询，出错时返回空列表，methodName 用于日志
	 */
	private List<UserListInfo> getDatas2(String selection, String[] selectionArgs, String methodName) {
		List<UserListInfo> datas = new ArrayList<UserListInfo>(0);
		Cursor cursor = null;
		try {
			cursor = super.query2(null, selection, selectionArgs, null, null, null);

			datas = parseCursor(cursor);
		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  " + methodName + " " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Returns the Phone column of the row with that id, or an empty string when no row matches or
	 * the query fails.
	 */
	public String getPhoneById(String id) {
		String phone = "";
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder("SELECT ");
			sql.append("Phone");
			sql.append(" FROM ");
			sql.append("UserListTable");
			sql.append(" WHERE ").append("ID").append(" = ? ");
			cursor = super.rawQuery2(sql.substring(0), new String[] { id });

			if (cursor.moveToFirst()) {
				phone = cursor.getString(0);
			}

		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  getUserListPhoneById(String id) db is not open!");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return phone;
	}

	/**
	 * Reads columns by position (id, name, phone, type, message, call), so queries must return the
	 * table's columns in that order; reading starts at the cursor's current position, and the
	 * cursor is not closed here.
	 */
	public List<UserListInfo> parseCursor(Cursor cursor) {
		List<UserListInfo> lists = new ArrayList<UserListInfo>();
		while (cursor.moveToNext()) {

			UserListInfo data = new UserListInfo();
			data.id = cursor.getLong(0);
			data.name = cursor.getString(1);
			data.phone = cursor.getString(2);
			data.type = cursor.getInt(3);
			data.message = cursor.getInt(4);
			data.call = cursor.getInt(5);
			lists.add(data);
		}
		return lists;
	}

	// 类型 2 的记录直接匹配；类型 3 的记录是否匹配由 omitRootRemote 决定
	public boolean matchesPhone(String phone, boolean omitRootRemote) {
		List<UserListInfo> datas = new ArrayList<UserListInfo>(0);
		Cursor cursor = null;
		boolean matched = false;
		try {
			// The pattern is the phone plus %, so a stored number must start with the given one:
			// input 138 matches a stored 13800001111 but not 013800.
			cursor = super.query2(null, "Type in(?,?) AND Phone like ? ",
			                      new String[] { Integer.toString(2), Integer.toString(3), phone + "%" }, null, null, null);
			datas = parseCursor(cursor);
			if (datas != null) {
				// A type 2 row ends the loop with true, while each type 3 row sets the result to
				// omitRootRemote; rows [3, 2] therefore give true, and a lone type 3 row gives
				// omitRootRemote.
				for (UserListInfo userList : datas) {
					if (userList.type == 2) {
						matched = true;
						break;
					} else if (userList.type == 3) {
						matched = omitRootRemote;
					}
				}
			}
		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry", this.getClass().getName() + "  isWhiteData() " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return matched;
	}

	@Override
	protected String getCreateSql() {
		// The table schema comes from UserListTableMetaData; createTables adds nothing.
		return UserListTableMetaData.createTableSql().toString();
	}
}
