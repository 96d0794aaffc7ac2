/*
 * Describes VirusScanDetailsLogTable, per-file virus entries with integer type, state and
 * ParentId, and builds its creation SQL. The class name and the table name differ, so SQL must use
 * TABLE_NAME.
 */
package project.rising.storage.table;

public class VirusScanDetailTableMetaData implements BaseTableMetaData {

	public static final String TABLE_NAME = "VirusScanDetailsLogTable";

	public static final String ID = "ID";
	public static final String VIRUS = "Virus";
	public static final String FILEPATH = "FilePath";
	public static final String VIRUSTYPE = "VirusType";
	public static final String VIRUSSTATE = "VirusState";
	public static final String PARENTID = "ParentId";

	/**
	 * ParentId is a plain INTEGER with no foreign-key clause, so the database does not check that
	 * it matches a row anywhere else.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(VIRUS).append("  TEXT, ")
		.append(FILEPATH).append("  TEXT, ")
		.append(VIRUSTYPE).append("  INTEGER, ")
		.append(VIRUSSTATE).append("  INTEGER, ")
		.append(PARENTID).append(" INTEGER ")
		.append(")");

		return sql;
	}
}
