/*
 * Describes AppGoneTable, which stores a per-package type, gone state and timer state as integers,
 * and builds its creation SQL from these constants.
 */
package project.rising.storage.table;

public class AppGoneTableMetaData implements BaseTableMetaData{
	public static final String TABLE_NAME = "AppGoneTable";

	public static final String ID = "ID";
	public static final String PACKAGE_NAME  = "packageName";
	public static final String TYPE = "Type";
	public static final String GONE_STATE = "GoneState";
	public static final String TIMER_STATE = "TimerState";
	
	/**
	 * Returns the statement text for the caller to execute. With IF NOT EXISTS, calling it on
	 * every database open is harmless, but it never alters an existing table.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(PACKAGE_NAME).append("  TEXT, ")
		.append(TYPE).append("  INTEGER, ")
		.append(GONE_STATE).append("  INTEGER, ")
		.append(TIMER_STATE ).append("  INTEGER ")
		.append(")");
		
		return sql;
	}
}
