/*
 * Holds the anti-theft table's column names and builds its CREATE TABLE statement. The table has
 * an auto-increment integer ID followed by the number, content, type and three reserve columns,
 * all TEXT. IF NOT EXISTS lets the statement run again on an existing database without error.
 */
package com.module.function.antilost.storage;

import android.provider.BaseColumns;

public class AntTheftTableMetaData implements BaseColumns {
	public static StringBuilder getCreateTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(AntTheftStorage.AntiTheftTable)
				.append(" ( ")
				.append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(NUMBER).append("  TEXT, ")
				.append(CONTENT).append("  TEXT, ")
				.append(TYPE).append("  TEXT, ")
				.append(RESERVE1).append("  TEXT, ")
				.append(RESERVE2).append("  TEXT, ")
				.append(RESERVE3).append("  TEXT ")

				.append(")");
		return sb;
	}
	public static final String NUMBER="Number";
	public static final String CONTENT="Content";
	public static final String TYPE="Type";
	public static final String DEFAULT_SORT_ORDER="ID ASC ";
	public static final String RESERVE1="Reserve1";
	public static final String RESERVE2="Reserve2";
	public static final String RESERVE3="Reserve3";
}
