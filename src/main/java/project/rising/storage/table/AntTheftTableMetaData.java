/*
 * Describes the AntiTheftTable: public column-name constants for queries, and createTableSql,
 * which builds the table's creation statement from those same constants so queries and schema use
 * one set of names.
 */
package project.rising.storage.table;

public class AntTheftTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "AntiTheftTable";
	
	public static final String ID = "ID";
	public static final String NUMBER = "Number";
	public static final String CONTENT = "Content";
	public static final String TYPE = "Type";
	public static final String RESERVE1 = "Reserve1";
	public static final String RESERVE2 = "Reserve2";
	public static final String RESERVE3 = "Reserve3";
	
	/**
	 * Returns the builder without running it, so the caller must execute its text. IF NOT EXISTS
	 * makes a rerun do nothing, which also means a column added here never reaches a table that
	 * already exists.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(NUMBER).append("  TEXT, ")
		.append(CONTENT).append("  TEXT, ")
		.append(TYPE).append("  TEXT, ")
		.append(RESERVE1).append("  TEXT, ")
		.append(RESERVE2).append("  TEXT, ")
		.append(RESERVE3).append("  TEXT ")
		.append(")");
		
		return sql;
	}
	
}
