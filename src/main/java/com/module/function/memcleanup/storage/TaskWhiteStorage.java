/*
 * Data access object for package-name rows in the task white table. It inserts one record at a
 * time, deletes by package name and lists every row through the TaskWhiteTable mapping.
 */
package com.module.function.memcleanup.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import java.util.List;

public class TaskWhiteStorage extends BaseDao {
	private TaskWhiteTable table = new TaskWhiteTable();

	public TaskWhiteStorage(String appPackage, Listener listener)
			throws Exception {
		super(appPackage, listener);
	}

	public long insert3(AppLockInfo record) {
		return insertEntities(table, new AppLockInfo[] { record });
	}



	/**
	 * Removes every row whose packageName equals the argument; the return value comes from
	 * deleteWhere.
	 */
	public long deleteByPackage(String pname) {
		return deleteWhere("packageName=? ", new String[] { pname });
	}

	public List<AppLockInfo> queryAll() {
		return queryEntities(table, null, null, null, null, null, false);
	}


	@Override
	protected void createTables(SQLiteDatabase database) {
	}

	@Override
	protected String getCreateSql() {
		return TaskWhiteTableMetaData.buildCreateSql().toString();
	}

}
