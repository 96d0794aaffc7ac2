/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for the AppActiveDefenseLog table. The table has
 * an autoincrement ID, a packageName text column, and State, Type and Date integer columns.
 */
package com.module.function.defense.storage.impl;

import android.provider.BaseColumns;

/**
 * 应用启动行为记录表
 * 
 */
public class AppActiveDefenseLogTableMetaData implements BaseColumns
{
	public static StringBuilder createTableSql()
	{
		StringBuilder sql = new StringBuilder(); 
		sql.append("CREATE TABLE IF NOT EXISTS ").append("AppActiveDefenseLog").append(" ( ").
		append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").
		append("packageName").append("  TEXT, ").
		append("State").append("  INTEGER, ").
		append("Type").append("  INTEGER, ").
		append("Date").append("  INTEGER " + ")");
		
		// Because of IF NOT EXISTS, running this on a database that already has the table is
		// harmless.
		return sql;
	}
}
