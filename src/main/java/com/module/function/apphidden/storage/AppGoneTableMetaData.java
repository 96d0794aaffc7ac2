/*
 * Column names and the CREATE TABLE statement for AppGoneTable. The column order is ID, package,
 * type, hidden flag, timer flag, matching the positions AppGoneInfoMapper reads.
 */
package com.module.function.apphidden.storage;

import android.provider.BaseColumns;

public class AppGoneTableMetaData implements BaseColumns {

	private static final String TABLE_NAME = "AppGoneTable";

	public static final String ID = "ID";

	public static final String PACKAGE = "packageName";

	public static final String TYPE = "Type";

	public static final String GONE_STATE = "GoneState";

	public static final String TIMER_STATE = "TimerState";

	public static StringBuilder createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" ( ");
		// IF NOT EXISTS keeps repeated creation harmless; the key is an autoincrementing column
		// named ID, not BaseColumns' _ID.
		builder.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append(PACKAGE).append("  TEXT, ");
		builder.append(TYPE).append("  INTEGER, ");
		builder.append(GONE_STATE).append("  INTEGER, ");
		builder.append(TIMER_STATE).append("  INTEGER ");
		builder.append(")");
		return builder;
	}
}
