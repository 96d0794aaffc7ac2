/*
 * Builds the SQL that creates DataEncryptTable if it is absent, with an auto-increment ID, Name
 * and Path as text, and Type, State and Parent as integers.
 */
package com.module.function.vip.crypt.storage.impl;

import android.provider.BaseColumns;

public class DataEncryptTableMetaData implements BaseColumns
{
	/**
	 * 创建数据表
	 */
	public static StringBuilder createTableSql()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append("DataEncryptTable");
		sql.append(" ( ");
		sql.append("ID");
		sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("Name");
		sql.append("  TEXT, ");
		sql.append("Path");
		sql.append("  TEXT, ");
		sql.append("Type"); 
		sql.append("  INTEGER, ");
		sql.append("State");
		sql.append("  INTEGER, ");
		sql.append("Parent");
		sql.append("  INTEGER ");
		sql.append(")");
		
		// Callers call toString() on the returned builder to get the statement.
		return sql;
	}
}
