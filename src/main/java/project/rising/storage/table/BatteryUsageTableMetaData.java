/*
 * Describes BatteryUsageTable, time-stamped usage readings, and builds its creation SQL from these
 * constants.
 */
package project.rising.storage.table;

public class BatteryUsageTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "BatteryUsageTable";

	public static final String ID = "ID";
	public static final String TIME = "Time";
	public static final String VALUE = "Value";

	/**
	 * Time is INTEGER while Value is TEXT, so readings come back as strings and any numeric use
	 * must parse them.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TIME).append("  INTEGER, ")
				.append(VALUE).append("  TEXT ")
				.append(")");

		return sql;
	}
}
