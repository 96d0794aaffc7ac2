/*
 * Describes QuarantineTable, which records a name, an integer date, a virus text and a quarantine
 * text per row, and builds its creation SQL.
 */
package project.rising.storage.table;

public class QuarantineTableMetaData implements BaseTableMetaData{

	public static final String TABLE_NAME = "QuarantineTable";

	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String DATE = "Date";
	public static final String VIRUS = "Virus";
	public static final String QUARANTINE = "Quarantine";
	
	/**
	 * Date is INTEGER, so it sorts numerically, while Virus and Quarantine are free TEXT. IF NOT
	 * EXISTS makes repeated calls harmless.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(NAME).append("  TEXT, ")
		.append(DATE).append("  INTEGER, ")
		.append(VIRUS).append("  TEXT, ")
		.append(QUARANTINE).append("  TEXT ")
		.append(")");
		return sql;
	}
	
}
