/*
 * Keeps a table of protected app package names on top of BaseDao, with BatteryProtectedAppDao
 * mapping rows to BatteryProtectedAppInfo. Packages are added one row at a time, read back all
 * together and removed by package name.
 */
package com.module.function.battery.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.battery.storage.dao.BatteryProtectedAppDao;
import com.module.function.battery.storage.info.BatteryProtectedAppInfo;
import com.module.function.battery.storage.metadata.BatteryProtectedAppTableMetaData;
import com.module.sqlite.storage.BaseDao;

import java.util.List;

public class BatteryProtectedAppStorage extends BaseDao
{

    private BatteryProtectedAppDao dao;

    public BatteryProtectedAppStorage(String tableName, Listener log) throws Exception
    {
        super(tableName, log);
        dao = new BatteryProtectedAppDao();
    }

    @Override
    protected void createTables(SQLiteDatabase database)
    {

    }

    /**
     * Wraps the name in a record and returns the id given by insertEntities; the -1 start value is
     * overwritten on every path.
     */
    public long insertPackage(String packageName)
    {
        long id = -1;
        BatteryProtectedAppInfo protectedAppInfo = new BatteryProtectedAppInfo(packageName);
        id = super.insertEntities(dao, new BatteryProtectedAppInfo[]{protectedAppInfo});

        return id;
    }

    /**
     * Returns the query result as is, so on no rows it is whatever queryEntities gives.
     */
    public List<BatteryProtectedAppInfo> getAllPackages()
    {
        List<BatteryProtectedAppInfo> apps = super.queryEntities(dao,
                null, null, null, null, null, false);
        return apps;
    }

    // deletes the package row; true when exactly one row was removed
    public boolean isPackageProtected(String pkgName)
    {
        boolean result = false;
        BatteryProtectedAppInfo protectedAppInfo = new BatteryProtectedAppInfo(pkgName);
        // Deletes every row whose Package matches, so with duplicate rows the count exceeds 1 and
        // the result is false.
        int pkgCount = super.deleteWhere("Package=?", new String[] { pkgName });
        result = pkgCount == 1;

        return result;
    }

    @Override
    protected String getCreateSql() {
        return BatteryProtectedAppTableMetaData.buildCreateSql().toString();
    }
}
