/*
 * Sets up storage for the battery usage table by passing the table name and listener to BaseDao
 * and taking the create statement from BatteryUsageTableMetaData; it adds no read or write methods
 * of its own.
 */
package com.module.function.battery.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.battery.storage.dao.BatteryUsageDao;
import project.rising.storage.table.BatteryUsageTableMetaData;
import com.module.sqlite.storage.BaseDao;

public class BatteryUsageStorage extends BaseDao
{

    private BatteryUsageDao dao;

    public BatteryUsageStorage(String tableName, Listener log) throws Exception
    {
        super(tableName, log);
        dao = new BatteryUsageDao();
    }

    @Override
    protected void createTables(SQLiteDatabase database)
    {

    }

    @Override
    protected String getCreateSql() {
        return BatteryUsageTableMetaData.createTableSql().toString();
    }
}
