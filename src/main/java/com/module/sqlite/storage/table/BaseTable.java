package com.module.sqlite.storage.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.module.sqlite.storage.BaseDao;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

/**
 * Maps one table to its record type: the table's names, the columns read back (in the order
 * fromCursor reads them) and the conversion of a record to a row.
 */
public abstract class BaseTable<T extends StorageRecord> {
    private final String defaultOrder;
    private final String tableName;
    private final String nullColumnHack;
    private final String primaryKey;

    public BaseTable(String defaultOrder, String tableName, String nullColumnHack,
            String primaryKey) {
        this.defaultOrder = defaultOrder;
        this.tableName = tableName;
        this.nullColumnHack = nullColumnHack;
        this.primaryKey = primaryKey;
    }

    public String getTableName() {
        return tableName;
    }

    public String getNullColumnHack() {
        return nullColumnHack;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /** The columns of a query, in the order fromCursor reads them. */
    public abstract String[] getColumns();

    /** Reads every row of the cursor; the cursor stays open. */
    public abstract List<T> fromCursor(Cursor cursor);

    /**
     * Gives the values object to fill, emptied of the previous row (callers reuse one object for
     * many rows). Subclasses put their columns after calling this.
     */
    public ContentValues toContentValues(T value, ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        return values;
    }

    /** Queries this table through the DAO's database; a null order uses the table's default. */
    public Cursor queryCursor(BaseDao dao, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, boolean distinct) {
        return dao.getDatabase().query(distinct, tableName, getColumns(), selection,
                selectionArgs, groupBy, having, orderBy != null ? orderBy : defaultOrder, null);
    }
}
