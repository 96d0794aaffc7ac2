package com.module.function.battery.storage.metadata;

/**
 * Schema of the apps the battery saver leaves running: one package per row.
 */
public class BatteryProtectedAppTableMetaData {
	public static final String TABLE_NAME = "BatteryProtectedAppTable";

	public static StringBuilder buildCreateSql() {
		return new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" ( ID INTEGER PRIMARY KEY AUTOINCREMENT, Package TEXT )");
	}
}
