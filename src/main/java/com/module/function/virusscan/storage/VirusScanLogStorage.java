/*
 * Stores scan log summaries through BaseDao, with VirusScanLogDao turning VirusScanLog objects
 * into rows and back. queryAll returns the newest logs first by Date.
 */
package com.module.function.virusscan.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.virusscan.storage.dao.VirusScanLogDao;
import project.rising.storage.table.VirusScanLogTableMetaData;
import com.module.function.virusscan.storage.model.VirusScanLog;
import com.module.sqlite.storage.BaseDao;

import java.util.List;

/**
 * 扫描日志存储
 */
public class VirusScanLogStorage extends BaseDao {
	public VirusScanLogStorage(String path, Listener listener) throws Exception {
		super(path, listener);
	}

	@Override
	protected void createTables(SQLiteDatabase db) {

	}

	@Override
	protected String getCreateSql() {
		return VirusScanLogTableMetaData.createTableSql().toString();
	}

	/**
	 * One dao instance serves every call made on this storage object.
	 */
	private VirusScanLogDao logDao = new VirusScanLogDao();

	/**
	 * 插入信息
	 * 
	 * @param info
	 * @return 新创建的行列ID
	 */
	public long insert(VirusScanLog info) {
		// The single log is wrapped in a one-element array for the batch insert helper.
		return super.insertEntities(logDao, new VirusScanLog[]{info});
	}

	/**
	 * 查询，按日期倒序
	 */
	public List<VirusScanLog> queryAll() {
		// "Date DESC" is passed as the order, so larger Date values come first.
		return super.queryEntities(logDao, null, null, null, null, "Date DESC",
				false);
	}

	public int deleteByIds(long... ids) {
		// Removes the log rows whose ID matches any of the given ids.
		return super.deleteByIds("VirusScanLogTable", "ID", ids);
	}
}
