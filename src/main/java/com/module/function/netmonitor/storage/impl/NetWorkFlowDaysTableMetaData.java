/*
 * Returns, in a new StringBuilder that the caller turns into a string, the CREATE TABLE IF NOT
 * EXISTS statement for NetWorkFlowDaysTable, so running it on an existing database does nothing.
 * Each row holds a date as text, GPRS and Wi-Fi integer values, two Float data values, two names
 * and a Day integer.
 */
package com.module.function.netmonitor.storage.impl;

import android.provider.BaseColumns;

/**
 * Table definition of the daily network flow table.
 */
public class NetWorkFlowDaysTableMetaData implements BaseColumns{
	public static StringBuilder createTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append("NetWorkFlowDaysTable")
				.append(" ( ").append("ID").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("RegDate").append("  TEXT, ")
				.append("GPRSDefaultValue").append("  INTEGER, ")
				.append("WifiDefaultValue").append("  INTEGER, ")
				.append("GprsValue").append("  INTEGER, ")
				.append("WifiValue").append("  INTEGER, ")
				.append("DataGprsValue").append("  Float, ")
				.append("DataWifiValue").append("  Float, ")
				.append("GprsName").append("  TEXT, ")
				.append("WifiName").append("  TEXT, ")
				.append("Day").append("  INTEGER ")
					.append(")");
		return sqlBuilder;
	}
}
