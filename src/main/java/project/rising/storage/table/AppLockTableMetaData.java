/*
 * Describes AppLockTable, which holds package names with an integer type, and builds its creation
 * SQL.
 */
package project.rising.storage.table;

public class AppLockTableMetaData implements BaseTableMetaData{
	public static final String TABLE_NAME = "AppLockTable";

	public static final String ID = "ID";
	public static final String PACKAGE_NAME  = "packageName";
	public static final String TYPE = "Type";
	/**
	 * Produces three columns: an autoincrement ID, packageName as TEXT and Type as INTEGER.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(PACKAGE_NAME).append("  TEXT, ")
		.append(TYPE).append("  INTEGER ")
		.append(")");
		
		return sql;
	}
}
