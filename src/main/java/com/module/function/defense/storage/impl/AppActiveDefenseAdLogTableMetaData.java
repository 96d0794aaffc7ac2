/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for the AppActiveDefenseAdLog table. The table
 * has an autoincrement ID, packageName and Content text columns, and State and Date integer
 * columns.
 */
package com.module.function.defense.storage.impl;

import android.provider.BaseColumns;

/**
 * 应用启动行为广告表
 * 
 */
public class AppActiveDefenseAdLogTableMetaData implements BaseColumns
{
	public static StringBuilder createTableSql()
	{
		StringBuilder sql = new StringBuilder(); 
		sql.append("CREATE TABLE IF NOT EXISTS ").append("AppActiveDefenseAdLog").append(" ( ").
		append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").
		append("packageName").append("  TEXT, ").
		append("Content").append("  TEXT, ").
		append("State").append("  INTEGER, ").
		append("Date").append("  INTEGER " + ")");
		
		// The SQL comes back as a StringBuilder, so the caller must call toString() before
		// executing it.
		return sql;
	}
}
