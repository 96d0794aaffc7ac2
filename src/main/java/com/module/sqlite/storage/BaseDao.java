/*
 * Base class for DAOs that each work on one table named by the inherited name field. The database
 * handle is fetched lazily from the owning DaoGroup's DataBaseManage and kept in the inherited
 * value field. Plain helpers run insert, update, query and delete on that table. Generic helpers
 * map StorageRecord entities through a BaseTable. Registry callbacks are routed this way: onCreate
 * runs the subclass's create SQL, onUpgrade runs createTables, and onOpen runs onOpenDatabase.
 */
package com.module.sqlite.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.base.registry.NamedListener;
import com.module.sqlite.storage.table.BaseTable;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao extends NamedListener {
    /**
     * Must be a DaoGroup once getDatabase needs it, because getDatabase casts it to reach the
     * DataBaseManage.
     */
    protected Listener dbManager = null;

    public BaseDao(String name, Listener db) throws Exception {
        super(name);
        this.dbManager = db;
    }

    /**
     * The first call with a non-null dbManager asks the group's DataBaseManage for its writable
     * database and stores it in value. Later calls return that stored handle without asking again.
     */
    public SQLiteDatabase getDatabase() {
        if (value == null && dbManager != null) {
            value = ((DaoGroup) dbManager).getDatabaseManager().getDatabase();
        }
        return (SQLiteDatabase) value;
    }

    protected void logError(String msg) {

    }

    protected abstract void createTables(SQLiteDatabase db);

    /**
     * One ContentValues object is refilled by table.toContentValues for every record. A record
     * gets its id only when insert returns a positive row id. The count returned is the number of
     * records passed, not rows written. For example, with three records where the second insert
     * fails, the first and third get ids and 3 is returned.
     */
    protected <T extends StorageRecord> int insertEntities(BaseTable<T> table, T... datas) {
        SQLiteDatabase db = getDatabase();

        if (!db.isOpen() || datas == null) {
            logError("insertTData(BaseDao<T> dao, TData datas) db is not open or datas is null");
            return datas == null ? 0 : datas.length;
        }
        long result = 0;
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < datas.length; i++) {
            T data = datas[i];
            result = db.insert(table.getTableName(), table.getNullColumnHack(),
                    table.toContentValues(data, contentValues));

            if (result > 0)
                data.id = result;
        }
        return datas.length;
    }

    /**
     * Each record is matched by the table's primary key against its id, and the rows changed are
     * summed. For example, two records that each match one row return 2. The method returns -1
     * without touching the database when it is closed or when table or datas is null.
     */
    protected <T extends StorageRecord> int updateEntities(BaseTable<T> table, T... datas) {
        SQLiteDatabase db = getDatabase();
        int result = 0;
        if (!db.isOpen() || table == null || datas == null) {
            logError(
                    "updateTData(BaseDao<T> dao) db is not open or dao is null or datas is null!");
            result = -1;
            return result;
        }

        ContentValues contentValues = new ContentValues();
        for (T data : datas) {
            int updated = db.update(table.getTableName(), table.toContentValues(data, contentValues),
                    table.getPrimaryKey() + "=? ", new String[]
                    {
                        Long.toString(data.id)
                    });
            logError("update TData result:" + result);
            result += updated;

        }
        return result;
    }

    /**
     * Deletes every row of table clñType whose column clñID is in the given ids, inside one
     * transaction. For ids 4 and 7 the clause becomes "  clñID in(?,?)  " with args "4" and "7".
     * Any exception is logged, result stays -1, and endTransaction still runs from finally. With
     * an empty id array the trim leaves "in)", the delete throws, and -1 comes back.
     */
    protected int deleteByIds(String clñType, String clñID,
            long... id) {
        SQLiteDatabase db = getDatabase();
        int result = -1;
        if (!db.isOpen() || id == null) {
            logError("deleteBaseDBItem() db is not open! or  ids is null ! " + clñType + " "
                    + clñID);
            result = -1;
            return result;
        }
        try {
            db.beginTransaction();
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("  ").append(clñID).append(" in(");
            String[] whereArgs = new String[id.length];
            for (int i = 0; i < id.length; i++) {
                whereClause.append("?,");
                whereArgs[i] = Long.toString(id[i]);
            }
            // Removes the comma after the last placeholder.
            whereClause.deleteCharAt(whereClause.length() - 1);
            whereClause.append(")  ");
            result = db.delete(clñType, whereClause.substring(0), whereArgs);
            // The table name is prefixed only for the log text, after the delete has used the
            // clause.
            whereClause.insert(0, " ");
            whereClause.insert(0, clñType);
            logError(whereClause.append(" result ").append(result).toString());
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            logError("deleteBaseDBItem() " + ex.getMessage());
	    } finally {
            db.endTransaction();
        }

        return result;
    }

    public int deleteWhere(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        return db.delete(name, whereClause, whereArgs);
    }

    public void onOpenDatabase(SQLiteDatabase db) {

    }

    /**
     * The *WithDatabase variants use the handle passed in rather than getDatabase. This lets them
     * work from open or upgrade callbacks, before a handle has been cached here or in
     * DataBaseManage.
     */
    public long insertWithDatabase(SQLiteDatabase db, String nullColumnHack, ContentValues values) {
        return db.insert(name, nullColumnHack, values);
    }

    public long insert2(String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        return db.insert(name, nullColumnHack, values);
    }

    public int updateWithDatabase(SQLiteDatabase db, ContentValues values, String whereClause,
            String[] whereArgs) {
        return db.update(name, values, whereClause, whereArgs);
    }

    public int update2(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        return db.update(name, values, whereClause, whereArgs);
    }

    public Cursor queryWithDatabase(SQLiteDatabase db, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(name, columns, selection, selectionArgs, groupBy, having,
                orderBy);
    }

    public Cursor query2(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        SQLiteDatabase db = getDatabase();
        return db.query(name, columns, selection, selectionArgs, groupBy, having,
                orderBy);
    }

    protected abstract String getCreateSql();

    /**
     * Returns an empty list when the database is closed. The same holds when queryCursor or
     * fromCursor throws, since ts keeps its initial empty list. This DAO is passed to queryCursor,
     * and the cursor is closed in every case.
     */
    protected <T extends StorageRecord> List<T> queryEntities(BaseTable<T> table,
            String selection,
            String[] defaultSelectionArgs, String groupBy,
            String having, String sortOrder, boolean distinct) {
        SQLiteDatabase db = getDatabase();

        List<T> ts = new ArrayList<T>(0);
        if (!db.isOpen()) {
            logError("getTData()  db is not open!");
            return ts;
        }
        Cursor cursor = null;
        try {
            cursor = table
                    .queryCursor(BaseDao.this, selection,
                            defaultSelectionArgs, groupBy, having,
                            sortOrder, distinct);
            ts = table
                    .fromCursor(cursor);
        } catch (Exception ex) {
            logError("getQuantineTData() " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ts;
    }

    public Cursor rawQuery2(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public void onOpen(Object db) {
        onOpenDatabase((SQLiteDatabase) db);
    }

    /**
     * A subclass returning null SQL creates nothing here.
     */
    public void createTable(SQLiteDatabase db) {
        String createSql = getCreateSql();
        if (createSql != null) {
            db.execSQL(createSql);
        }
    }

    public void createAll(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onCreate(Object db) {
        createTable((SQLiteDatabase) db);
    }

    /**
     * Runs createTables, the subclass hook for its extra tables, not the single create SQL used by
     * onCreate.
     */
    @Override
    public void onUpgrade(Object db) {
        createAll((SQLiteDatabase) db);
    }
}
