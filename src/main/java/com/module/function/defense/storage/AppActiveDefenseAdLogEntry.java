/*
 * Data access for the ad interception log table: rows are queried through BaseDao, mapped by
 * column position into AppActiveDefenseAdLog objects, and deleted by id. getColumns fixes the
 * column order that toAdLogs reads, so the two must change together. queryAdLogs owns the cursor
 * and closes it.
 */
package com.module.function.defense.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.module.base.registry.Listener;
import com.module.function.defense.model.AppActiveDefenseAdLog;
import com.module.function.defense.storage.impl.AppActiveDefenseAdLogTableMetaData;
import com.module.sqlite.storage.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class AppActiveDefenseAdLogEntry extends BaseDao {

    public AppActiveDefenseAdLogEntry(String tablename, Listener listener) throws Exception {
        super(tablename, listener);
    }

    /**
     * Reads columns by index 0 to 4 in getColumns order; an empty cursor yields an empty list, and
     * the cursor is left open for the caller to close.
     */
    public List<AppActiveDefenseAdLog> toAdLogs(Cursor c) {
        List<AppActiveDefenseAdLog> appAcitveDefense  = new ArrayList<AppActiveDefenseAdLog>();

        if (c.moveToFirst())
            do {
                AppActiveDefenseAdLog AppAcitveDefenseAdLog    = new AppActiveDefenseAdLog();
                AppAcitveDefenseAdLog.id = c.getLong(0);
                AppAcitveDefenseAdLog.packageName = c.getString(1);
                AppAcitveDefenseAdLog.content = c.getString(2);
                AppAcitveDefenseAdLog.state = c.getInt(3);
                AppAcitveDefenseAdLog.date = c.getLong(4);
                appAcitveDefense.add(AppAcitveDefenseAdLog);
            } while (c.moveToNext());

        return appAcitveDefense;
    }



    /**
     * A null package returns every row; otherwise only rows whose packageName equals the argument
     * are returned.
     */
    public List<AppActiveDefenseAdLog> queryByPackage(String packageName) {
        List<AppActiveDefenseAdLog> list = null;
        if (packageName == null) {
            list = queryAdLogs(null, null, null, null, null);
        } else {
            list = queryAdLogs("packageName=? ", new String[]{
                    packageName
            }, null, null, null);
        }
        return list;
    }


    /**
     * Any exception from the query or the mapping is logged and an empty list is returned; the
     * cursor is closed in either case.
     */
    protected List<AppActiveDefenseAdLog> queryAdLogs(String where, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor c = null;
        List<AppActiveDefenseAdLog> list = new ArrayList<AppActiveDefenseAdLog>(0);
        try {
            c = super.query2(getColumns(), where, selectionArgs, groupBy, having, orderBy);
            list = toAdLogs(c);
        } catch (Exception ex) {
            Log.d("AppActiveDefenseAdLogEntry", "getQuantineTData() " + ex.getMessage());
            return list;
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }


    /**
     * Deletes rows whose ID column equals id, matched through a bound argument.
     */
    public void deleteById(int id) {
        this.deleteWhere("ID=?", new String[]{
                Integer.toString(id)
        });
    }

    public String[] getColumns() {
        return new String[]{
                "ID", "packageName", "Content", "State", "Date"
        };
    }

    /*
     * (non-Javadoc)
     * @see com.module.sqlite.storage.BaseDao#createTables(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    protected void createTables(SQLiteDatabase db) {

    }

    /**
     * Table creation SQL comes from the table metadata; createTables above adds nothing.
     */
    @Override
    protected String getCreateSql() {
        return AppActiveDefenseAdLogTableMetaData.createTableSql().toString();
    }
}
