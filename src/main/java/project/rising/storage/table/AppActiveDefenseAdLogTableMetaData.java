/*
 * Describes the AppActiveDefenseAdLog table and builds its creation SQL from the same column
 * constants that callers use in queries.
 */
package project.rising.storage.table;

/**
 * 软件主动防御广告日志表
 */
public class AppActiveDefenseAdLogTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "AppActiveDefenseAdLog";
	
	public static final String ID = "ID";
	public static final String PACKAGE_NAME = "packageName";
	public static final String CONTENT = "Content";
	public static final String STATE = "State";
	public static final String DATE = "Date";
	
	
	/**
	 * State and Date are declared INTEGER, so SQLite gives them integer affinity and stores
	 * numeric-looking values as numbers. The statement is idempotent through IF NOT EXISTS.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(PACKAGE_NAME).append("  TEXT, ")
		.append(CONTENT).append("  TEXT, ")
		.append(STATE).append("  INTEGER, ")
		.append(DATE).append("  INTEGER ")
		.append(")");
		
		return sql;
	}

}
