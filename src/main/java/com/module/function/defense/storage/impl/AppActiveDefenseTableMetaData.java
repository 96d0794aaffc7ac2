/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for the AppActiveDefense table. The table has an
 * autoincrement ID, packageName, and integer State and Type columns, with no date column.
 */
package com.module.function.defense.storage.impl;

import android.provider.BaseColumns;

/**
 * 应用启动行为配置表
 * 
 */
public class AppActiveDefenseTableMetaData implements BaseColumns
{
	public static StringBuilder createTableSql()
	{
		StringBuilder sql = new StringBuilder(); 
		sql.append("CREATE TABLE IF NOT EXISTS ").append("AppActiveDefense").append(" ( ").
		append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").
		append("packageName").append("  TEXT, ").
		append("State").append("  Integer, ").
		append("Type").append("  Integer " + ")");
		
		return sql;
	}
}
