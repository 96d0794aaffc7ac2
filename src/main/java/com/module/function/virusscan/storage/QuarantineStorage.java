/*
 * Stores quarantine records in a SQLite table through BaseDao, with QuarantineDao turning
 * QuarantineModel objects into rows and back. The table comes from getCreateSql, because
 * createTables does nothing. Inserts, full reads and deletes by ID all go through the same dao.
 */
package com.module.function.virusscan.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.virusscan.storage.dao.QuarantineDao;
import project.rising.storage.table.QuarantineTableMetaData;
import com.module.function.virusscan.storage.model.QuarantineModel;
import com.module.sqlite.storage.BaseDao;

import java.util.List;

/**
 * 隔离区存储
 */
public class QuarantineStorage extends BaseDao {

	public QuarantineStorage(String path, Listener listener) throws Exception {
		super(path, listener);
	}

	/**
	 * One dao instance serves every call made on this storage object.
	 */
	private QuarantineDao quarantineDao = new QuarantineDao();

	@Override
	protected void createTables(SQLiteDatabase db) {
	}

	@Override
	protected String getCreateSql() {
		return QuarantineTableMetaData.createTableSql().toString();
	}

	/**
	 * 插入信息
	 * 
	 * @param info
	 * @return 新创建的行列ID
	 */
	public long insert(QuarantineModel info) {

		// The single model is wrapped in a one-element array so the batch insert helper can be
		// reused.
		return super.insertEntities(quarantineDao, new QuarantineModel[]{info});
	}

	/**
	 * 查询
	 */
	public List<QuarantineModel> queryAll() {
		// No selection and no order are passed, so every row comes back in whatever order the
		// query gives.
		return super.queryEntities(quarantineDao, null, null, null, null, null,
				false);
	}

	public int deleteByIds(long... ids) {
		// Removes the rows whose ID column matches any of the given ids.
		return super.deleteByIds("QuarantineTable", "ID", ids);
	}

}
