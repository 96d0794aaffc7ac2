package com.module.function.memcleanup.storage;

/**
 * Schema of the memory cleaner's white list: one package name per row.
 */
public class TaskWhiteTableMetaData {
	public static final String TABLE_NAME = "TaskWhiteTable";

	public static StringBuilder buildCreateSql() {
		return new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" ( ID INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT )");
	}
}
