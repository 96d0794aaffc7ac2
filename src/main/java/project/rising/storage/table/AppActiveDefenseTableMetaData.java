/*
 * Describes the AppActiveDefense table, one row per package with a state and a type, and builds
 * its creation SQL.
 */
package project.rising.storage.table;

/**
 * 软件主动防御表
 */
public class AppActiveDefenseTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "AppActiveDefense";
	
	/**
	 * Private, so callers cannot name the ID column through this class; only createTableSql uses
	 * it.
	 */
	private static final String ID = "ID";
	public static final String PACKAGE_NAME = "packageName";
	public static final String STATE = "State";
	public static final String TYPE = "Type";
	
	/**
	 * SQLite matches "Integer" regardless of case, so State and Type get integer affinity.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
			.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
			.append(PACKAGE_NAME).append("  TEXT, ")
			.append(STATE).append("  Integer, ")
			.append(TYPE).append("  Integer ")
			.append(")");
		
		return sql;
	}
	
	
}
