/*
 * Describes PasswordBoxTable, rows of name, password and integer type, and builds its creation
 * SQL.
 */
package project.rising.storage.table;

public class PasswordBoxTableMetaData implements BaseTableMetaData {

	public static final String TABLE_NAME = "PasswordBoxTable";

	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String PASSWORD = "Password";
	public static final String TYPE = "Type";
	
	/**
	 * DEFAULT(2) makes an insert that omits Type store 2 in that column. Rows that supply Type
	 * keep their own value.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(NAME).append("  TEXT, ")
		.append(PASSWORD).append("  TEXT, ")
		.append(TYPE).append("  INTEGER DEFAULT(2) ")
		.append(")");
		return sql;
	}
}
