/*
 * Describes UserLogTable, log entries with a name, a phone, an integer type and date, content text
 * and integer LogId, LogState and LogThread values, and builds its creation SQL.
 */
package project.rising.storage.table;

public class UserLogTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "UserLogTable";


	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String PHONE = "Phone";
	public static final String TYPE = "Type";
	public static final String DATE = "Date";
	public static final String CONTENT = "Content";
	public static final String LOGID = "LogId";
	public static final String LOGSTATE = "LogState";
	public static final String LOGTHREAD = "LogThread";

	/**
	 * Phone is TEXT, so leading zeros and plus signs are kept, while Date is INTEGER and sorts
	 * numerically. SQLite reads the three Log columns' "Integer" as integer affinity. IF NOT
	 * EXISTS makes repeat calls no-ops.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(NAME).append("  TEXT, ")
		.append(PHONE).append("  TEXT, ")
		.append(TYPE).append("  INTEGER, ")
		.append(DATE).append("  INTEGER, ")
		.append(CONTENT).append("  TEXT, ")
		.append(LOGID).append("  Integer, ")
		.append(LOGSTATE).append("  Integer, ")
		.append(LOGTHREAD).append("  Integer ")
		.append(")");
		return sql;
	}
	
	
}
