/*
 * Builds the SQL that creates AppLockTable, with an autoincrement ID primary key, a packageName
 * TEXT column and a Type INTEGER column. It returns the builder itself, so callers call toString
 * on it.
 */
package com.module.function.applock.storage;

import android.provider.BaseColumns;

public class AppLockTableMetaData implements BaseColumns {

    public static StringBuilder createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("AppLockTable")
                .append(" ( ").append("ID")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("packageName")
                .append("  TEXT, ")
                .append("Type")
                .append("  INTEGER ")
                .append(")");
        return builder;
    }
}
