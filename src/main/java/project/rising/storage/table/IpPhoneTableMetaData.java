/*
 * Builds the creation SQL for ipPhoneTable from its column constants and supplies those same names
 * to queries.
 */
package project.rising.storage.table;

/**
 * ip电话信息表
 */
public class IpPhoneTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "ipPhoneTable";

	/**
	 * Redeclares _ID with the same "_id" text that BaseColumns already provides, so either
	 * reference names the same key column.
	 */
	public static final String _ID = "_id";
	public static final String COUNT = "count";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String DATA = "data";
	public static final String DATA1 = "data1";

	/**
	 * Column types are mixed: count and data1 are INTEGER, while name, type and data are TEXT. The
	 * statement is returned for the caller to run.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(COUNT).append("  INTEGER, ")
				.append(NAME).append("  TEXT, ")
				.append(TYPE).append("  TEXT, ")
				.append(DATA).append("  TEXT, ")
				.append(DATA1).append("  INTEGER ")
				.append(")");

		return sql;
	}
}
