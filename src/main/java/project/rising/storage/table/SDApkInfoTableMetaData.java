/*
 * Describes SDApkInfoTable, one row per APK file with name, path, label, package and version
 * details, a type and a modifily value, and builds its creation SQL from these constants.
 */
package project.rising.storage.table;

public class SDApkInfoTableMetaData implements BaseTableMetaData {
	public static final String TABLE_NAME = "SDApkInfoTable";

	/**
	 * Has the same text as the inherited BaseColumns._ID, which this declaration hides.
	 */
	public static final String _ID = "_id";
	public static final String FILEPATH = "filePath";
	public static final String NAME = "name";
	public static final String LABELNAME = "labelName";
	public static final String PACKAGENAME = "packageName";
	public static final String VERSIONNAME = "versionName";
	public static final String VERSIONCODE = "versionCode";
	public static final String TYPE = "type";
	/**
	 * The column text is "modifily" exactly as spelled, so every query must use this name.
	 */
	public static final String MODIFILY = "modifily"; 

	/**
	 * Column order differs from the field order, with name created before filePath. versionCode,
	 * type and modifily are INTEGER; the rest are TEXT.
	 */
	public static StringBuilder createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(NAME).append("  TEXT, ")
		.append(FILEPATH).append("  TEXT, ")
		.append(LABELNAME).append("  TEXT, ")
		.append(PACKAGENAME).append("  TEXT, ")
		.append(VERSIONNAME).append("  TEXT, ")
		.append(VERSIONCODE).append("  INTEGER, ")
		.append(TYPE).append("  INTEGER, ")
		.append(MODIFILY).append("  INTEGER ")
		.append(")");

		return sql;
	}
}
