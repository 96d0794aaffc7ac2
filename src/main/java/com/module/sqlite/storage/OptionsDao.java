/*
 * Stores named options in one table whose rows hold a name, an int column and a string column.
 * Setters try an update by name and insert only when no row changed. Readers return -1 or null
 * when the option is missing or the query fails. The *InDb methods take an explicit database for
 * use inside open callbacks; the others go through getDatabase. Defaults put in the static cache
 * by initialize are written on open for every key not yet stored.
 */
package com.module.sqlite.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class OptionsDao extends BaseDao {
    /**
     * Its constants are static; the instance is only used to reach them.
     */
    private OptionsTableSchema schema = new OptionsTableSchema();

    /**
     * Static, so one map is shared by every OptionsDao instance and subclass. A key put by one DAO
     * replaces the same key from another.
     */
    protected static Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * initialize runs inside the constructor, before any subclass field initializers have run.
     */
    public OptionsDao(Listener db) throws Exception {
        super(OptionsTableSchema.TABLE_NAME, db);
        initialize();
    }

    public OptionsDao(String name, Listener db) throws Exception {
        super(name, db);
        initialize();
    }

    protected abstract void initialize();

    @Override
    protected void createTables(SQLiteDatabase db) {
    }

    protected void putCache(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so running it when the table exists does nothing.
     */
    @Override
    protected String getCreateSql() {
        return OptionsTableSchema.buildCreateTableSql().toString();
    }

    /**
     * Writes each cached default only when the option is not already stored, so stored values
     * survive reopening. Integers count as missing when they read -1, strings when they read null,
     * and booleans when the int reads negative. Null cache values are skipped.
     */
    @Override
    public void onOpenDatabase(SQLiteDatabase db) {
        Iterator<String> it = cache.keySet().iterator();
        String key;
        Object o;
        while (it.hasNext()) {
            o = cache.get(key = it.next());
            if (o == null)
                continue;
            if (o instanceof Integer) {
                if (-1 == readIntOptionInDb(db, key))
                    setIntOptionInDb(db, key, (Integer) o);
            } else if (o instanceof String) {
                if (null == readStringOptionInDb(db, key))
                    setStringOptionInDb(db, key, (String) o);
            } if (o instanceof Boolean) {
                // A missing option reads as a negative int. Only then is the cached default stored.
                if (readIntOptionInDb(db, key) < 0)
                    setBooleanOptionInDb(db, key, (Boolean) o);
            }
        }
    }

    /**
     * Succeeds only if at least one row with this name changed. All three columns are rewritten,
     * so an int write also stores its string argument and the reverse.
     */
    private boolean updateOptionInDb(SQLiteDatabase db, String optionName,
            int optionInt, String optionString) {
        boolean bSucceed = false;

        ContentValues values = new ContentValues();
        values.put(schema.COLUMN_NAME_OPTIONS_NAME, optionName);
        values.put(schema.COLUMN_NAME_OPTIONS_INT, optionInt);
        values.put(schema.COLUMN_NAME_OPTIONS_STRING, optionString);

        String where = schema.COLUMN_NAME_OPTIONS_NAME + "=?";
        String[] whereArgs = {
            optionName
        };

        // update returns the number of rows changed, so 0 means no row has this name yet.
        if (super.updateWithDatabase(db, values, where, whereArgs) > 0) {
            bSucceed = true;
        }
        return bSucceed;
    }

    private boolean updateOption(String optionName, int optionInt, String optionString) {
        boolean bSucceed = false;

        ContentValues values = new ContentValues();
        values.put(schema.COLUMN_NAME_OPTIONS_NAME, optionName);
        values.put(schema.COLUMN_NAME_OPTIONS_INT, optionInt);
        values.put(schema.COLUMN_NAME_OPTIONS_STRING, optionString);

        String where = schema.COLUMN_NAME_OPTIONS_NAME + "=?";
        String[] whereArgs = {
            optionName
        };

        if (super.update2(values, where, whereArgs) > 0) {
            bSucceed = true;
        }
        return bSucceed;
    }

    private boolean insertOptionInDb(SQLiteDatabase db, String optionName,
            int optionInt, String optionString) {
        boolean bSucceed = false;

        ContentValues values = new ContentValues();
        values.put(schema.COLUMN_NAME_OPTIONS_NAME, optionName);
        values.put(schema.COLUMN_NAME_OPTIONS_INT, optionInt);
        values.put(schema.COLUMN_NAME_OPTIONS_STRING, optionString);

        // insert returns the new row id, or -1 on failure, so a positive result means success.
        if (super.insertWithDatabase(db, null, values) > 0) {
            bSucceed = true;
        }
        return bSucceed;
    }

    private boolean insertOption(String optionName, int optionInt, String optionString) {
        boolean bSucceed = false;

        ContentValues values = new ContentValues();
        values.put(schema.COLUMN_NAME_OPTIONS_NAME, optionName);
        values.put(schema.COLUMN_NAME_OPTIONS_INT, optionInt);
        values.put(schema.COLUMN_NAME_OPTIONS_STRING, optionString);

        if (super.insert2(null, values) > 0) {
            bSucceed = true;
        }
        return bSucceed;
    }

    /**
     * Upsert: update first, insert only if no row matched. The string column is set to "".
     */
    public boolean setIntOptionInDb(SQLiteDatabase db, String name, int value) {
        boolean bReturn = updateOptionInDb(db, name, value, "");

        if (bReturn == false) {
            bReturn = insertOptionInDb(db, name, value, "");
        }
        return bReturn;
    }

    /**
     * Returns the int column of the first matching row. It returns -1 when no row exists or the
     * query throws, so a stored -1 cannot be told apart from a missing option.
     */
    public int readIntOptionInDb(SQLiteDatabase db, String optionName) {
        int option = -1;
        Cursor cursor = null;
        try {
            String[] columns = {
                schema.COLUMN_NAME_OPTIONS_INT
            };
            String selection = schema.COLUMN_NAME_OPTIONS_NAME + " =? ";
            String[] selectionArgs = {
                optionName
            };

            cursor = super.queryWithDatabase(db, columns, selection, selectionArgs, null,
                    null, null);
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    option = cursor.getInt(0);
                }
            }
        } catch (Exception ex) {
            option = -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return option;
    }

    /**
     * The int column gets -1, so readIntOptionInDb on a string-only option reports it as missing.
     */
    public boolean setStringOptionInDb(SQLiteDatabase db, String name, String strValue) {
        boolean bReturn = updateOptionInDb(db, name, -1, strValue);

        if (bReturn == false) {
            bReturn = insertOptionInDb(db, name, -1, strValue);
        }
        return bReturn;
    }

    /**
     * Returns null when no row exists or the query throws. An option written by an int setter
     * reads as "" here, not null.
     */
    public String readStringOptionInDb(SQLiteDatabase db, String optionName) {
        String option = null;
        Cursor cursor = null;
        try {
            String[] columns = {
                schema.COLUMN_NAME_OPTIONS_STRING
            };
            String selection = schema.COLUMN_NAME_OPTIONS_NAME + " =? ";
            String[] selectionArgs = {
                optionName
            };

            cursor = super.queryWithDatabase(db, columns, selection, selectionArgs, null,
                    null, null);
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    option = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            option = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return option;
    }

    /**
     * Booleans are stored in the int column as 1 or 0.
     */
    public boolean setBooleanOptionInDb(SQLiteDatabase db, String strValue, boolean bValue) {
        int nvalue = bValue ? 1 : 0;
        return setIntOptionInDb(db, strValue, nvalue);
    }

    /**
     * A missing option is stored with the given default and reported as false.
     */
    public boolean ensureBooleanOptionInDb(SQLiteDatabase db, String updateField, boolean counts) {
        boolean ret = false;

        // Any negative value counts as missing. Any positive stored value reads true, for example
        // 5 gives true, and 0 gives false.
        int option = readIntOptionInDb(db, updateField);

        if (option < 0) {

            int nvalue = counts ? 1 : 0;

            setIntOptionInDb(db, updateField, nvalue);

        } else {

            boolean bvalue = option > 0 ? true : false;

            ret = bvalue;
        }
        return ret;

    }

    /**
     * A missing option is stored with the given default and the default is returned.
     */
    public boolean ensureBooleanOption(String updateField, boolean counts) {
        boolean ret = counts;

        // For example, with no row and a default of true, 1 is stored and true returned. A stored
        // 0 returns false whatever the default.
        int option = readIntOption(updateField);

        if (option < 0) {

            int nvalue = counts ? 1 : 0;

            setIntOption(updateField, nvalue);

        } else {

            boolean bvalue = option > 0 ? true : false;

            ret = bvalue;
        }
        return ret;

    }

    /**
     * Only exactly -1 counts as missing here, unlike the negative test in the boolean methods. A
     * stored -3 is returned as is.
     */
    public int ensureIntOption(String updateField, int counts) {
        int ret = counts;

        int option = readIntOption(updateField);

        if (-1 == option) {
            setIntOption(updateField, counts);
        } else {
            ret = option;
        }
        return ret;

    }

    /**
     * An option first written by an int setter has "" in its string column, so "" is returned
     * rather than the default.
     */
    public String ensureStringOption(String updateField, String counts) {
        String ret = counts;

        String option = readStringOption(updateField);

        if (null == option) {
            setStringOption(updateField, counts);
        } else {
            ret = option;
        }
        return ret;

    }

    /**
     * Same upsert as setIntOptionInDb, on the database from getDatabase.
     */
    public boolean setIntOption(String name, int value) {
        boolean bReturn = updateOption(name, value, "");

        if (bReturn == false) {
            bReturn = insertOption(name, value, "");
        }
        return bReturn;
    }

    /**
     * Same rules as readIntOptionInDb: -1 for a missing row or an error.
     */
    public int readIntOption(String optionName) {
        int option = -1;
        Cursor cursor = null;
        try {
            String[] columns = {
                schema.COLUMN_NAME_OPTIONS_INT
            };
            String selection = schema.COLUMN_NAME_OPTIONS_NAME + " =? ";
            String[] selectionArgs = {
                optionName
            };

            cursor = super.query2(columns, selection, selectionArgs, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    option = cursor.getInt(0);
                }
            }
        } catch (Exception ex) {
            option = -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return option;
    }

    public String readStringOption(String optionName) {
        String option = null;
        Cursor cursor = null;
        try {
            String[] columns = {
                schema.COLUMN_NAME_OPTIONS_STRING
            };
            String selection = schema.COLUMN_NAME_OPTIONS_NAME + " =? ";
            String[] selectionArgs = {
                optionName
            };

            cursor = super.query2(columns, selection, selectionArgs, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    option = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            option = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return option;
    }

    public boolean setStringOption(String name, String value) {
        boolean bReturn = updateOption(name, -1, value);

        if (bReturn == false) {
            bReturn = insertOption(name, -1, value);
        }
        return bReturn;
    }

    public boolean setBooleanOption(String name, boolean value) {
        int nvalue = value ? 1 : 0;
        return setIntOption(name, nvalue);
    }

    /**
     * True only for a stored value above 0. Missing options read -1 and give false.
     */
    public boolean isOptionEnabled(String optionName) {
        boolean bValue = false;

        int enabledFeatures = readIntOption(optionName);

        if (enabledFeatures > 0) {
            bValue = true;
        } else {
            bValue = false;
        }
        return bValue;
    }

    @Override
    public void onOpen(Object db) {
        this.onOpenDatabase((SQLiteDatabase) db);
    }
}
