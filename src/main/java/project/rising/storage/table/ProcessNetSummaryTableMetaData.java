/*
 * Describes the processNetSummary table, which holds per-uid today and month values with month,
 * day-of-month and year parts, and builds its creation SQL. Each lowercase constant holds the
 * exact column name.
 */
package project.rising.storage.table;

/**
 * 进程流量汇总表
 *
 */
public class ProcessNetSummaryTableMetaData implements BaseTableMetaData
{
	public static final String TABLE_NAME = "processNetSummary";
	public static final String _ID = "_id";
	public static final String month = "month";
	public static final String year = "year";
	public static final String uid = "uid";
	public static final String today_value = "today_value";
	public static final String monthday_value = "monthday_value";
	public static final String name = "name";
	public static final String dayOfmonth = "dayOfmonth";
	public static final String mark = "mark";
	/**
	 * The names are listed alphabetically, not in creation order. A query that uses this array as
	 * its projection gets cursor columns in this order, so index 0 is _id, index 1 is dayOfmonth,
	 * and so on.
	 */
	public static final String[] columns = {_ID,dayOfmonth,mark,month,monthday_value,name,today_value,uid,year};

	public static StringBuilder createTableSql()
	{
		// uid, both values, month, dayOfmonth and year are created as INTEGER, and name and mark
		// as TEXT. The extra spaces around the closing parenthesis make no difference to SQLite.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME).append(" ( ")
		.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(uid).append(" INTEGER, ")
		.append(name).append(" TEXT, ")
		.append(today_value).append(" INTEGER, ")
		.append(monthday_value).append(" INTEGER, ")
		.append(month).append(" INTEGER, ")
		.append(dayOfmonth).append(" INTEGER, ")
		.append(year).append(" INTEGER, ")
		.append(mark).append(" TEXT ")
		.append(" ) ");
		return sql;
	}
}
