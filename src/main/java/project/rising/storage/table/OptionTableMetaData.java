/*
 * Describes OptionsTable, whose rows pair an OptionsName with an integer and a string value, and
 * builds its creation SQL.
 */
package project.rising.storage.table;

public class OptionTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "OptionsTable";
	
	/**
	 * Unlike most tables in this package, the key column is called OptionsId rather than ID.
	 */
	public static final String OPTIONS_ID = "OptionsId";
	public static final String OPTIONS_NAME = "OptionsName";
	public static final String OPTIONS_INT = "OptionsInt";
	public static final String OPTIONS_STRING = "OptionsString";
	
	/**
	 * IF NOT EXISTS makes the call a no-op once the table exists.
	 */
	public static StringBuilder createTableSql () {
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(OPTIONS_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(OPTIONS_NAME).append("  TEXT, ")
		.append(OPTIONS_INT).append("  Integer, ")
		.append(OPTIONS_STRING).append("  TEXT ")
		.append(")");
		
		return sql;
	}

}
