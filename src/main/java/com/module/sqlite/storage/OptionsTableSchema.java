/*
 * Holds the column names of the options table and builds its CREATE TABLE statement, which
 * OptionsDao runs as its create SQL. The table has an autoincrement integer key, a text name, an
 * integer value and a text value.
 */
package com.module.sqlite.storage;

import android.provider.BaseColumns;

class OptionsTableSchema implements BaseColumns {
    static final String TABLE_NAME = "OptionsTable";

    /**
     * Hides the _ID constant inherited from BaseColumns, so code in this class uses "OptionsId" as
     * the key column.
     */
    static final String _ID = "OptionsId";

    static final String COLUMN_NAME_OPTIONS_NAME = "OptionsName";

    static final String COLUMN_NAME_OPTIONS_INT = "OptionsInt";

    static final String COLUMN_NAME_OPTIONS_STRING = "OptionsString";

    /**
     * Produces "CREATE TABLE IF NOT EXISTS OptionsTable ( OptionsId INTEGER PRIMARY KEY
     * AUTOINCREMENT, OptionsName  TEXT, OptionsInt  Integer, OptionsString  TEXT )".
     */
    static public StringBuilder buildCreateTableSql() {
        StringBuilder strBuilder;
        strBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        strBuilder.append(TABLE_NAME).append(" ( ")
                .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_NAME_OPTIONS_NAME).append("  TEXT, ")
                .append(COLUMN_NAME_OPTIONS_INT).append("  Integer, ")
                .append(COLUMN_NAME_OPTIONS_STRING).append("  TEXT ")
                .append(")");
        return strBuilder;
    }
}
