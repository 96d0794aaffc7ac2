/*
 * Describes SpamReportTable, text content with an integer type per row, and builds its creation
 * SQL.
 */
package project.rising.storage.table;

public class SpamReportTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "SpamReportTable";

	public static final String ID = "ID";
	public static final String CONTENT = "Content";
	public static final String TYPE = "Type";

	/**
	 * Two data columns follow the autoincrement ID. IF NOT EXISTS makes reruns a no-op.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(CONTENT).append("  TEXT, ")
		.append(TYPE).append("  INTEGER ")
		.append(")");
		
		return sql;
	}

}
