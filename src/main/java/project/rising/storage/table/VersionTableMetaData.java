/*
 * Builds the VersionTable creation SQL and exposes the table's column names.
 */
package project.rising.storage.table;

/**
 * 版本表
 *
 */
public class VersionTableMetaData implements BaseTableMetaData{
	
	public static final String TABLE_NAME = "VersionTable";
	
	public static final String ID = "ID";
	public static final String UPDATE_DATE="UpdateDate";
	public static final String CLICKED="Clicked";
	
	/**
	 * UpdateDate and Clicked are both TEXT, so any date or flag stored there is read back as a
	 * string and compared as text.
	 */
	public static StringBuilder createTableSql(){
		StringBuilder sql =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(UPDATE_DATE).append("  TEXT, ")
		.append(CLICKED).append("  TEXT ")
		.append(")");
		return sql;
	}

}
