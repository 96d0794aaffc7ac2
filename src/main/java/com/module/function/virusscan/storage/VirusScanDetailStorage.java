/*
 * Stores per-file scan detail rows through BaseDao, with VirusScanDetailDao turning VirusInfo
 * objects into rows and back. Each row points to its scan log through ParentId, so details can be
 * read or removed for one log at a time.
 */
package com.module.function.virusscan.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.virusscan.storage.dao.VirusScanDetailDao;
import project.rising.storage.table.VirusScanDetailTableMetaData;
import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.sqlite.storage.BaseDao;

import java.util.List;

/**
 * 扫描日志详明存储
 */
public class VirusScanDetailStorage extends BaseDao {
	public VirusScanDetailStorage(String path, Listener listener)
			throws Exception {
		super(path, listener);
	}

	@Override
	protected void createTables(SQLiteDatabase db) {

	}

	@Override
	protected String getCreateSql() {
		return VirusScanDetailTableMetaData.createTableSql().toString();
	}

	private VirusScanDetailDao detailDao = new VirusScanDetailDao();

	/**
	 * 插入多个详情
	 * 
	 * @param datas
	 * @return 新创建的行列ID
	 */
	public long insertAll(VirusInfo... datas) {
		// All given items go to insertEntities in one call, and its return value is passed back.
		return super.insertEntities(detailDao, datas);
	}
	public  int updateOne(VirusInfo  datas1){
		// The single item is wrapped in a one-element array so the batch update helper can be
		// reused.
		return 	super.updateEntities(detailDao, new VirusInfo[]{datas1});
	}

	/**
	 * 查询
	 */
	public List<VirusInfo> queryByParentId(int parentId) {
		// The parent id is turned into text for the bound "?" placeholder; for example, 7 becomes
		// "7".
		return super.queryEntities(detailDao, "ParentId=? ",  new String[]{Integer.toString(parentId)}, null, null, null,
				false);
	}

	/**
	 * 根据详情的ID删除详细信息
	 * 
	 * @param ids
	 */
	public int deleteByIds(long... ids) {
		return super.deleteByIds("VirusScanDetailsLogTable", "ID", ids);
	}

	/**
	 * 删除 某条日志的相关详情
	 */
	public int deleteByParentId(int parentId) {
		// The id-based delete is reused with ParentId as the column, so every detail of that log
		// is removed; the int is widened to long.
		return super.deleteByIds("VirusScanDetailsLogTable", "ParentId",
				new long[]{parentId});
	}

}
