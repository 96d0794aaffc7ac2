/*
 * Table access for the defense log: it only supplies the table's creation SQL from
 * AppActiveDefenseLogTableMetaData and adds no queries of its own, and createTables does nothing.
 */
package com.module.function.defense.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.defense.storage.impl.AppActiveDefenseLogTableMetaData;
import com.module.sqlite.storage.BaseDao;

public class AppActiveDefenseLogEntry extends BaseDao {

    public AppActiveDefenseLogEntry(String tblname, Listener listener) throws Exception {
        super(tblname, listener);
    }

    /*
     * (non-Javadoc)
     * @see com.module.sqlite.storage.BaseDao#createTables(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    protected void createTables(SQLiteDatabase db) {

    }

    /*
     * (non-Javadoc)
     * @see com.module.sqlite.storage.BaseDao#getCreateSql()
     */
    @Override
    protected String getCreateSql() {
        return AppActiveDefenseLogTableMetaData.createTableSql().toString();
    }
}
