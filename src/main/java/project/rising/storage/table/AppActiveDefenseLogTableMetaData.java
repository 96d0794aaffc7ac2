/*
 * Describes the AppActiveDefenseLog table, a per-package log with state, type and date, and builds
 * its creation SQL from the shared column constants.
 */
package project.rising.storage.table;

/**
 * 软件主动防御日志表
 */
public class AppActiveDefenseLogTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "AppActiveDefenseLog";
	
	public static final String ID = "ID";
	public static final String PACKAGE_NAME = "packageName";
	public static final String STATE = "State";
	public static final String TYPE = "Type";
	public static final String DATE = "Date";
	
	
	/**
	 * After the autoincrement ID, columns are created in the order packageName, State, Type, Date.
	 * IF NOT EXISTS leaves an existing table untouched.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(PACKAGE_NAME).append("  TEXT, ")
		.append(STATE).append("  INTEGER, ")
		.append(TYPE).append("  INTEGER, ")
		.append(DATE).append("  INTEGER ")
		.append(")");
		
		return sql;
	}

}
