/*
 * Data access for per-package defense settings keyed by package name and integer type. insertEntry
 * writes a row, the find methods read rows through queryEntries, and updateTypeAndState rewrites
 * one row by ID. Rows map to AppActiveDefense by column position, so getColumns and queryEntries
 * must keep the same order.
 */
package com.module.function.defense.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.storage.impl.AppActiveDefenseTableMetaData;
import com.module.sqlite.storage.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class AppActiveDefenseEntry extends BaseDao {

    public AppActiveDefenseEntry(String tablename, Listener listener) throws Exception {
        super(tablename, listener);
    }

    /**
     * Columns are read by index in getColumns order; no match gives an empty list, and the cursor
     * is closed before returning.
     */
    private List<AppActiveDefense> queryEntries(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = super.query2(getColumns(), selection, selectionArgs, null, null, null);
        List<AppActiveDefense> list = new ArrayList<AppActiveDefense>();
        if (cursor.moveToFirst()) {
            do {
                AppActiveDefense entity = new AppActiveDefense();
                entity.id = cursor.getLong(0);
                entity.packageName = cursor.getString(1);
                entity.type = cursor.getInt(2);
                entity.state = cursor.getInt(3);
                list.add(entity);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * A null packageName leaves that column out of the values, while Type and State are always
     * written; the long result of insert2 is narrowed to int.
     */
    public int insertEntry(String packageName, int type, int state) {
        AppActiveDefense entry = new AppActiveDefense();
        entry.packageName = packageName;
        entry.state = state;
        entry.type = type;


        ContentValues contentValues = new ContentValues();
        if (entry != null) {
            if (entry.packageName != null)
                contentValues.put("packageName", entry.packageName);
            contentValues.put("Type", entry.type);
            contentValues.put("State", entry.state);

        }
        return (int) insert2("", contentValues);
    }


    /**
     * Both the package name and the type must match; when several rows match, the first one the
     * cursor returns is used, and no match gives null.
     */
    public AppActiveDefense findByPackageAndType(String packageName, int type) {
        List<AppActiveDefense> l = queryEntries(new StringBuilder("packageName").append("=? ").append("AND ").//
                append("Type").append("=? ").toString(), //
                new String[]{
                        packageName//
                        , Integer.toString(type) //
                }, null, null, null);

        if (l != null && l.size() > 0) return l.get(0);
        return null;
    }


    /**
     * Returns every row for the package, possibly as an empty list.
     */
    public List<AppActiveDefense> findByPackage(String packageName) {

        List<AppActiveDefense> l = queryEntries(new StringBuilder("packageName").append("=? ").toString(), new String[]{
                packageName
        }, null, null, null);
        return l;
    }

    /*
     * (non-Javadoc)
     * @see com.module.sqlite.storage.BaseDao#createTables(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    protected void createTables(SQLiteDatabase db) {

    }


    /**
     * Succeeds only when exactly one row changed; an id with no row gives 0 updates and false.
     */
    public boolean updateTypeAndState(int id, int type, int state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Type", type);
        contentValues.put("State", state);

        return update2(contentValues, "ID=? ", new String[]{Integer.toString(id)}) == 1;
    }


    /**
     * The order here fixes the indices 0 to 3 that queryEntries reads.
     */
    public String[] getColumns() {
        return new String[]{
                "ID", "packageName", "Type", "State"
        };
    }

    /*
     * (non-Javadoc)
     * @see com.module.sqlite.storage.BaseDao#getCreateSql()
     */
    @Override
    protected String getCreateSql() {
        return AppActiveDefenseTableMetaData.createTableSql().toString();
    }
}
