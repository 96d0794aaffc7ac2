/*
 * Describes DataEncryptTable, whose entries hold a name, a path, an integer type and state, and an
 * integer Parent, and builds its creation SQL.
 */
package project.rising.storage.table;

public class DataEncryptTableMetaData implements BaseTableMetaData{
	public static final String TABLE_NAME = "DataEncryptTable";

	public static final String ID = "ID";
	public static final String NAME  = "Name";
	public static final String PATH = "Path";
	public static final String TYPE = "Type";
	public static final String STATE = "State";
	public static final String PARENT = "Parent";

	/**
	 * Parent is a plain INTEGER with no foreign-key clause, so the database does not check that it
	 * matches any existing ID. IF NOT EXISTS keeps reruns harmless.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(NAME).append("  TEXT, ")
				.append(PATH).append("  TEXT, ")
				.append(TYPE).append("  INTEGER, ")
				.append(STATE).append("  INTEGER, ")
				.append(PARENT).append("  INTEGER ")
				.append(")");

		return sql;
	}
}
