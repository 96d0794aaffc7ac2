/*
 * Describes UserListTable, whose rows hold a name, a phone and integer type, Message and Call
 * values, and builds its creation SQL.
 */
package project.rising.storage.table;

public class UserListTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "UserListTable";

	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String PHONE = "Phone";
	public static final String TYPE = "Type";
	public static final String MESSAGE = "Message";
	public static final String CALL = "Call";
	
	/**
	 * Phone is TEXT, so leading zeros and a plus sign are kept as stored. Type, Message and Call
	 * get integer affinity from "Integer".
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(NAME).append("  TEXT, ")
		.append(PHONE).append("  TEXT, ")
		.append(TYPE).append("  Integer, ")
		.append(MESSAGE).append("  Integer, ")
		.append(CALL).append("  Integer ")
		.append(")");
		
		return sql;
	}
	
}
