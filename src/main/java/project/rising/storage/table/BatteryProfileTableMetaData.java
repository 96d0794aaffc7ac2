/*
 * Describes BatteryProfileTable, which stores named profiles with one integer Setting each, and
 * builds its creation SQL.
 */
package project.rising.storage.table;

public class BatteryProfileTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "BatteryProfileTable";

	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String SETTING = "Setting";

	/**
	 * SQLite reads Setting's type "Integer" as integer affinity whatever its case. IF NOT EXISTS
	 * skips creation when the table already exists.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(NAME).append("  TEXT, ")
				.append(SETTING).append("  Integer ")
				.append(")");

		return sql;
	}
}
