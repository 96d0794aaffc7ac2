/*
 * Keeps log records in a SQLite table through BaseDao, writing UserLog objects with
 * toContentValues and reading them back with parseCursor. Records are grouped by a numeric Type.
 * The delete helpers remove records by id, by type or by a normalized phone number, and
 * getLogThreadByPhone reuses or allocates a LogThread value for type 2000 records. Read helpers
 * close their cursor in a finally block and swallow exceptions, returning -1 or an empty list
 * instead.
 */
package com.module.function.interceptor.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import project.rising.storage.table.UserLogTableMetaData;

import java.util.ArrayList;
import java.util.List;

public class UserLogStorage extends BaseDao {

	public UserLogStorage(String db_name, Listener listener) throws Exception {
		super (db_name, listener);
	}

	@Override
	protected void createTables(SQLiteDatabase database) {
	}

	/**
	 * Reads nine columns by position (id, name, phone, type, date, content, logId, logState,
	 * logThread), so a query must return the columns in that order; reading starts at the cursor's
	 * current position.
	 */
	public List<UserLog> parseCursor(Cursor cursor) {
		List<UserLog> lists = new ArrayList<UserLog>();
		while (cursor.moveToNext()) {
			UserLog data = new UserLog();

			data.id = cursor.getLong(0);
			data.name = cursor.getString(1);
			data.phone = cursor.getString(2);
			data.type = cursor.getInt(3);
			data.date = cursor.getLong(4);
			data.content = cursor.getString(5);

			data.logId = cursor.getLong(6);
			data.logState = cursor.getInt(7);
			data.logThread = cursor.getInt(8);

			lists.add(data);
		}
		return lists;
	}

	/**
	 * Builds the same in(?,?,...) clause as UserListStorage.deleteByIds and returns the rows
	 * deleted; a null array or a failed delete returns -1, with nothing logged.
	 */
	public int deleteByIds(long... ids) {
		int result = -1;
		if (ids != null) {
			try {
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
				whereClause.insert(0, "UserLogTable");
				whereClause.append(" result ").append(result);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Counts only the inserts that return a positive row id and writes that id into the record; a
	 * null array returns -1.
	 */
	public int insertAll(UserLog... datas) {
		int count = -1;
		if (datas != null) {
			count = 0;
			ContentValues cv = new ContentValues();
			for (UserLog data : datas) {
				long id = super.insert2("", toContentValues(data, cv));
				if (id > 0) {
					count++;
					data.id = (int) id;
				}
			}
		}
		return count;
	}

	public ContentValues toContentValues(UserLog data, ContentValues values) {
		// The values argument is replaced by a new instance, and ID is not included, so a record's
		// id is set only from insert2's result.
		values = new ContentValues();

		if (data != null) {
			values.put("Content", data.content);
			values.put("Date", Long.valueOf(data.date));
			values.put("LogId", Long.valueOf(data.logId));
			values.put("LogState", Integer.valueOf(data.logState));
			values.put("LogThread", Integer.valueOf(data.logThread));
			values.put("Name", data.name);
			values.put("Phone", data.phone);
			values.put("Type", Integer.valueOf(data.type));

		}
		return values;
	}

	public int countByPhone(String phone) {
		Cursor cursor = null;
		try {
			// Uses the same substring match as UserListStorage.getPhoneType2; only the ID column
			// is fetched because only the row count is used, and -1 means the query failed.
			cursor = super.query2(new String[] { "ID" }, "Phone like ? ",
			                      new String[] { "%" + phone + "%" }, null, null, null);
			return cursor.getCount();
		} catch (Exception e) {
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public int deleteByType(int type) {
		int result = -1;
		// Types of zero or below are refused and return -1 without touching the table.
		if (type > 0) {
			try {
				StringBuilder whereClause = new StringBuilder();
				whereClause.append("Type");
				whereClause.append(" =? ");
				result = super.deleteWhere(whereClause.substring(0), new String[] { Integer.toString(type) });
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 删除指定号码的类型为 1000、10000、2000、20000 的纪录
	 * @param phone
	 * @return
	 */
	public int deleteByPhone(String phone) {
		int result = -1;
		// 去掉 +86 前缀及所有非数字字符
		phone = phone.replace("+86", "");
		phone = phone.replaceAll("\\D", "");
		if (phone != null) {
			try {
				StringBuilder whereClause = new StringBuilder();
				whereClause.append("Type");
				whereClause.append(" in (");
				whereClause.append("?,?,?,?");
				whereClause.append(") AND ");
				whereClause.append("Phone");
				whereClause.append(" =? ");
				result = super.deleteWhere(
				                           whereClause.substring(0),
				                           new String[] { Integer.toString(1000), Integer.toString(10000), Integer.toString(2000),
				                                          Integer.toString(20000), phone });
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Deletes the number's blocked calls and messages (types 1002 and 2001), the number normalized
	 * as deleteByPhone does; used by the black/white list's delete.
	 */
	public int deleteBlockedByPhone(String phone) {
		// The call is not wrapped in a try block, so database exceptions reach the caller.
		return super.deleteWhere("Type in (?,?) AND Phone =? ",
		                         new String[] { Integer.toString(1002), Integer.toString(2001), phone.replace("+86", "").replaceAll("\\D", "") });
	}

	/**
	 * 返回指定号码的类型为 2000 的最新纪录的 LogThread；
	 * 找不到时取类型为 2000 的最新会话，结果加一
	 * @param phone
	 * @return
	 */
	public int getLogThreadByPhone(String phone) {
		int logThread = -1;
		Cursor cursor = null;
		boolean isSucc = false;
		try {
			StringBuilder selectClause = new StringBuilder();
			selectClause.append("Type"); //类型
			selectClause.append(" = ? AND ");
			selectClause.append("Phone"); //号码
			selectClause.append(" LIKE ? ");
			String selection = selectClause.toString();
			// LIKE without wildcards compares the whole number; rows are grouped by LogThread, and
			// the first group of the ID-descending result supplies the thread.
			cursor = super.query2(new String[] { "ID", "LogThread" },
			                      selection, new String[] { Integer.toString(2000), phone }, "LogThread",
			                      null, "ID DESC ");

			if (cursor.moveToFirst()) {
				isSucc = true;
				logThread = cursor.getInt(1);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Reached when the number has no type 2000 record or the first query failed; the first
		// LogThread of all type 2000 groups in ID-descending order is taken and increased by one.
		if (!isSucc) {
			try {
				cursor = null;
				StringBuilder selectClause = new StringBuilder();
				selectClause.append("Type");
				selectClause.append("=? ");
				String selection = selectClause.toString();
				cursor = super.query2(new String[] { "ID", "LogThread" },
				                      selection, new String[] { Integer.toString(2000) }, "LogThread",
				                      null, "ID DESC ");

				if (cursor.moveToFirst()) {
					logThread = cursor.getInt(1);
				}
				// With no type 2000 rows this turns the initial -1 into 0, and a found thread 4
				// becomes 5; if the query throws before this line, -1 is returned.
				logThread++;
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return logThread;
	}

	/**
	 * 返回指定类型的信息，按日期从大到小排序
	 * @param type 信息的类型
	 * @return
	 */
	public List<UserLog> getLogsByTypeDesc(int type) {
		List<UserLog> datas = new ArrayList<UserLog>(0);
		Cursor cursor = null;
		try {
			StringBuilder selectClause = new StringBuilder();
			selectClause.append("Type");
			selectClause.append("=");
			selectClause.append("? ");
			String selection = selectClause.toString();
			cursor = super.query2(null, selection, new String[] { Integer.toString(type) }, null, null, "Date desc ");
			datas = parseCursor(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return datas;
	}

	/**
	 * 返回指定类型的信息，按日期从大到小排序
	 * @param type 信息的类型
	 * @return
	 */
	public List<UserLog> getLogsByType(int type) {
		List<UserLog> datas = new ArrayList<UserLog>(0);
		Cursor cursor = null;
		try {
			StringBuilder selectClause = new StringBuilder();
			selectClause.append("Type");
			selectClause.append("=");
			selectClause.append("? ");
			String selection = selectClause.toString();
			// Runs the same query as getLogsByTypeDesc and also sorts by Date descending.
			cursor = super.query2(null, selection, new String[] { Integer.toString(type) }, null, null, "Date desc ");
			datas = parseCursor(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return datas;
	}

	/**
	 * 返回最新一条纪录的类型，没有纪录时返回 -1
	 * @return
	 */
	public int getLatestLogType() {
		int type = -1;
		Cursor cursor = null;
		List<UserLog> datas = new ArrayList<UserLog>(0);
		try {
			// Loads every row ordered by ID descending and keeps only the first row's type; the
			// result is -1 when the table is empty or the query fails.
			cursor = super.query2(null, null, null, null, null, "ID desc ");
			datas = parseCursor(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (datas != null && datas.size() > 0) {
			UserLog lastedData = datas.get(0);
			type = lastedData.type;
		}
		return type;
	}

	@Override
	protected String getCreateSql() {
		// The schema comes from UserLogTableMetaData; createTables adds nothing.
		return UserLogTableMetaData.createTableSql().toString();
	}
}
