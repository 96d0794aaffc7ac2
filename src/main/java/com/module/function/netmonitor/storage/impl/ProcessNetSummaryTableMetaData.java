/*
 * Defines processNetSummary, keyed by an autoincrement _id. Each row stores a uid, a name, today
 * and month-day values, year, month and day-of-month parts, and a text mark. createTableSql builds
 * the table's CREATE TABLE IF NOT EXISTS statement.
 */
package com.module.function.netmonitor.storage.impl;

import android.provider.BaseColumns;

/**
 * Table definition of the per-process network summary table.
 */
public class ProcessNetSummaryTableMetaData implements BaseColumns{
	/**
	 * Listed alphabetically, not in createTableSql's declaration order, so an index here does not
	 * match the column's position in a SELECT * result.
	 */
	public static final String[] columns = {
		"_id",
		"dayOfmonth",
		"mark",
		"month",
		"monthday_value",
		"name",
		"today_value",
		"uid",
		"year"
	};
	
	public static StringBuilder createTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append("processNetSummary")
				.append(" ( ").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("uid").append(" INTEGER, ")
				.append("name").append(" TEXT, ")
				.append("today_value").append(" INTEGER, ")
				.append("monthday_value").append(" INTEGER, ")
				.append("month").append(" INTEGER, ")
				.append("dayOfmonth").append(" INTEGER, ")
				.append("year").append(" INTEGER, ")
				.append("mark").append(" TEXT ")
				.append(" ) ");
		return sqlBuilder;
	} 	
}
