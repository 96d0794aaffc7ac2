/*
 * Describes the softinfo_sms table, named packages with integer type, state and modified values,
 * and builds its creation SQL.
 */
package project.rising.storage.table;

public class SoftInfoSMSTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "softinfo_sms";
	public static final String _ID = "_id";
	/**
	 * Holds the column name "name"; the trailing underscore exists only in the Java field name.
	 */
	public static final String NAME_ = "name";
	public static final String PACKAGENAME = "packageName";
	public static final String TYPE = "type";
	public static final String STATE = "state";
	public static final String MODIFIED = "modified";

	/**
	 * Returns the statement for the caller to execute. IF NOT EXISTS leaves an existing table and
	 * its columns unchanged.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(NAME_).append("  TEXT, ")
				.append(PACKAGENAME).append("  TEXT, ").append(TYPE)
				.append("  INTEGER, ").append(STATE).append("  INTEGER, ")
				.append(MODIFIED).append("  INTEGER ").append(")");
		return sql;
	}
}
