/*
 * Data access for AppGoneTable through AppGoneInfoMapper. The table comes from getCreateSql, since
 * createTables adds nothing, and each write handles one record.
 */
package com.module.function.apphidden.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import java.util.List;

public class AppGoneStore  extends BaseDao {

	private AppGoneInfoMapper mapper = new AppGoneInfoMapper();
	
	public AppGoneStore(String nodeName, Listener listener)
			throws Exception {
		super(nodeName, listener);
	}

	@Override
	protected void createTables(SQLiteDatabase database) {

	}

	@Override
	protected String getCreateSql() {
		return AppGoneTableMetaData.createTableSql().toString();
	}
	
	public long insert(AppGoneInfo info) {
        return insertEntities(mapper, new AppGoneInfo[] {info});
    }

    public long deleteByPackage(String packageName) {
        // The package is bound to the ? placeholder, and every row with that package is removed,
        // whatever its type.
        String sql = AppGoneTableMetaData.PACKAGE + "=? ";
        String[] args = {packageName};
        return deleteWhere(sql, args);
    }
    
    public List<AppGoneInfo> queryByType(int type) {
        String sql = AppGoneTableMetaData.TYPE + "=? ";
        // The type goes in as a string argument for the ? placeholder.
        String[] args = {Integer.toString(type)};
        return queryEntities(mapper, sql, args, null, null, null, false);
    }
    public long update(AppGoneInfo info) {
        return updateEntities(mapper, new AppGoneInfo[] {info});
    }
}
