/*
 * Reads and writes AppLockTable rows keyed by package name and lock type. The two lookups close
 * their cursor in a finally block. They also log any exception and report false instead of
 * throwing, so a query failure looks the same as "not locked". Inserts build an AppLockInfo and
 * write it through AppLockInfoTable's column mapping. The table schema comes from
 * AppLockTableMetaData.
 */
package com.module.function.applock.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

public class AppLockStorage extends BaseDao {
    protected AppLockInfoTable table = new AppLockInfoTable();

    public AppLockStorage(String name, Listener database) throws Exception {
        super(name, database);
    }

    public Cursor queryAll() {
        // Passes no projection, selection, arguments or ordering to query2, leaving the choice of
        // rows and columns to it. The caller owns the returned cursor and must close it.
        return query2(null, null, null, null, null, null);
    }

    @Override
    protected void createTables(SQLiteDatabase database) {

    }

    /**
     * 查询当前应用是否已加锁 ，通过包名 * 1 : 若返回true ,代表应用加锁 *  0  : 代表未加锁
     */
    public boolean isAppLocked2(String packageName) {
        Cursor cursor = null;
        boolean bLocked = false;
        // A null or empty package name skips the query entirely and returns false.
        if (!TextUtils.isEmpty(packageName)) {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("SELECT ").append("packageName")
                    .append(" FROM ").append("AppLockTable").append(" WHERE ")
                    .append("packageName").append("=? ");
            try {
                cursor = super.rawQuery2(sqlBuilder.toString(),
                        new String[]{packageName});
                // Any row for the package counts as locked, whatever its Type. Several rows for
                // the same package also give true.
                if (cursor.moveToFirst()) {
                    bLocked = true;
                } else {
                    bLocked = false;
                }
            } catch (Exception e) {
                logError(" isAppLocked(String packageName) " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            logError("isAppLocked(String packageName)  db is not open or  packageName is null");
        }
        return bLocked;
    }

    /**
     * 查询当前应用是否已按指定类型加锁 ，通过包名 * 若返回true ,代表应用加锁
     */
    public boolean hasAppLock(String packageName, int spaceUsed) {
        Cursor cursor = null;
        boolean bExist = false;
        try {
            // Both conditions must match. The type is bound as a string, so hasAppLock("a", 2)
            // looks for packageName "a" with Type 2.
            cursor = super.query2(new String[]{"ID"},
                    "packageName=? AND Type=? ", new String[]{
                            packageName, Integer.toString(spaceUsed)}, null,
                    null, null);
            if (cursor.moveToFirst()) {
                bExist = true;
            } else {
                bExist = false;
            }
        } catch (Exception e) {
            logError("getAppLock(String packageName, int spaceUsed) "
                    + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bExist;
    }

    /**
     * 添加 应用的锁定信息
     */
    public long insertAppLock(String packageName, int spaceUsed) {
        AppLockInfo info = new AppLockInfo();
        info.packageName = packageName;
        info.type = spaceUsed;
        // Nothing here checks for an existing row, so calling it twice for the same package and
        // type stores two rows.
        return insertEntities(table, new AppLockInfo[]{info});
    }

    public long deleteAppLock(String packageName, int spaceUsed) {
        // Removes every row that matches both the package and the type, which includes any
        // duplicates added by insertAppLock.
        return deleteWhere("packageName=? AND Type=? ", new String[]{packageName,
                Integer.toString(spaceUsed)});
    }

    @Override
    protected String getCreateSql() {
        // Uses CREATE TABLE IF NOT EXISTS, so running it again against an existing table leaves
        // that table and its rows alone.
        return AppLockTableMetaData.createTableSql().toString();
    }
}
