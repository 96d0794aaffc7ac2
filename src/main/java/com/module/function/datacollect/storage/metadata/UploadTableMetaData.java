package com.module.function.datacollect.storage.metadata;

/**
 * Schema of the table of collected rows (see UploadStorage for the meaning of each TYPE).
 */
public class UploadTableMetaData {
	public static final String TABLE_NAME = "UploadTable";

	public static final String ID = "ID";
	public static final String DATE = "DATE";
	public static final String CONTENT = "CONTENT";
	public static final String EXTEND = "EXTEND";
	public static final String TYPE = "TYPE";

	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(DATE).append("  TEXT, ")
		.append(CONTENT).append("  TEXT, ")
		.append(EXTEND).append("  TEXT, ")
		.append(TYPE).append("  INTEGER ")
		.append(")");
		return sql;
	}
}
