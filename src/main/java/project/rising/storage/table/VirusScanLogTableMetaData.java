/*
 * Describes VirusScanLogTable, one row per scan with a date and scanned and killed counts, and
 * builds its creation SQL.
 */
package project.rising.storage.table;

public class VirusScanLogTableMetaData implements BaseTableMetaData {
	
	public static final String TABLE_NAME = "VirusScanLogTable";
	
	public static final String ID = "ID";
	public static final String DATE = "Date";
	public static final String SCANCOUNT = "ScanCount";
	public static final String KILLCOUNT = "KillCount";
	
	/**
	 * SQLite has no LONG type, so "LONG" gives Date numeric affinity. Under that affinity,
	 * whole-number values are still stored as integers.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(DATE).append("  LONG, ")
		.append(SCANCOUNT).append("  INTEGER, ")
		.append(KILLCOUNT).append(" INTEGER ")
		.append(")");

		return sql;
	}
}
