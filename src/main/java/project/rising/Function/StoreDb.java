/*
 * Keeps the app's local SQLite database: it creates nine tables on first open, seeds a name/value
 * settings table and a one-row version-check table, and offers reads and writes for each table.
 * The constructor opens a writable connection and keeps it in the db field, which the public
 * methods use from then on; onCreate and onUpgrade get the connection as a parameter instead,
 * because the field is still unassigned while they run. Settings are rows keyed by name in
 * OptionsTable, with one integer and one string column. The scan log, user list, message/call log,
 * encrypted-file, password-box and quarantine tables share generic getData/insertData/updateData
 * methods that map row columns to TData fields by position, picking the mapping from the
 * table-name constant. A single cursor field is reused by several query methods and closed in each
 * one's finally block, so one instance should not serve overlapping calls.
 */
package project.rising.Function;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.rising.Function.Common.TData;

public class StoreDb extends SQLiteOpenHelper {
	private static final String TAG = "project.rising.Function.StoreDb";
	// The current screens keep their database (schema 59) in "Rising_Antivirus_Db"; schema 5 of
	// these screens has a file of its own, since one file cannot hold both.
	private static final String DATABASE_NAME = "Rising_Antivirus_Db_v5";
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file; a file created with a
	 * lower number makes the first open run onUpgrade instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Each table's CREATE statement below is run by onCreate; getDataDetails and insertDataDetails
	 * compare table names against these constants by reference, so callers must pass these fields
	 * themselves.
	 */
	public static final String TABLE_OPTIONS_NAME = "OptionsTable";
	public static final String TABLE_SCAN_LOG = "VirusScanLogTable";
	public static final String TABLE_USER_LIST = "UserListTable";
	public static final String TABLE_USER_LOG = "UserLogTable";
	public static final String TABLE_DATA_ENCRYPE = "DataEncryptTable";
	public static final String TABLE_PWD_COFFER = "PasswordBoxTable";
	public static final String TABLE_QUARANTINE = "QuarantineTable";
	public static final String TABLE_NETWORK_FLOW_DAYS = "NetworkFlowDaysTable";
	public static final String TABLE_VERSION = "VersionTable";
    
    //流量使用日期表的字段
	public static final String KRegDate = "RegDate";
	public static final String KGprsDefaultValue = "GprsDefaultValue";
	public static final String KWifiDefaultValue = "WifiDefaultValue";
	public static final String KGprsValue = "GprsValue";
	public static final String KWifiValue = "WifiValue";
	public static final String KDataGprsValue = "DataGprsValue";
	public static final String KDataWifiValue = "DataWifiValue";
	public static final String KGprsName = "GprsName";
	public static final String KWifiName = "WifiName";
	public static final String KBalanceDate = "BalanceDate";
	public static final String KDay = "Day";
    
    //版本检测字段
	public static final String KUpdateDate = "UpdateDate";
	public static final String KClicked = "Clicked";
	
	/**
	 * Assigned only after getWritableDatabase() returns in the constructor, so it is null while
	 * onCreate or onUpgrade runs; close() closes this connection.
	 */
	SQLiteDatabase db;
	/**
	 * Shared by several query methods, each of which assigns it and closes it in its own finally
	 * block.
	 */
	private Cursor cursor;
	/**
	 * Yields the eight-digit year-month-day text stored in the version table's UpdateDate.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMdd");
	
	//选项表的字段
	public static final String OPTIONS_ID = "OptionsId";
	public static final String OPTIONS_NAME = "OptionsName";
	public static final String OPTIONS_INT = "OptionsInt";
	public static final String OPTIONS_STRING = "OptionsString";
    
    //病毒日志表的字段
	public static final String KScanCount = "ScanCount";
	public static final String KKillCount = "KillCount";
    
    //用户设置列表的字段
	public static final String KType = "Type";
	public static final String KMessage = "Message";
	public static final String KCall = "Call";
    
    //短信和通话记录表的字段
	public static final String KLogId = "LogId";
	public static final String KLogState = "LogState";
	public static final String KLogThread = "LogThread";
    
    //流量设置列表的字段
	public static final String KGPRSUsage = "GPRSUsage";
	public static final String KGPRSTotal = "GPRSTotal";
	
	//加密文件表
	public static final String KStateType = "State";
	public static final String KParent = "Parent";
	
	//密码保险箱表
	public static final String KuserPassword = "Password";
	
	
	//共用的字段
	public static final String KId = "ID";
	public static final String KName = "Name";
	public static final String KPhone = "Phone";
	public static final String KDate = "Date";
	public static final String KContent = "Content";
	public static final String KPath = "Path";
	public static final String KPassword = "Password";
	public static final String KVirusName = "Virus";
	public static final String KQuarantine = "Quarantine";
	public static final String KRealWatcher = "RealWatcher";
	public static final String KSerialCode = "SerialCode";
	public static final String KSerialRegDate = "SerialRegDate";
	public static final String KChannelsCode = "ChannelsCode";
	
	//黑名单表
	public static final String KCallSpamType = "CallSpamType";
	public static final String KMessageSpamFilter = "MessageSpamFilter";
	public static final String KMessageSpamType = "MessageSpamType";
	public static final String KMessageSpamBlackWhite = "MessageSpamBlackWhite";
	public static final String KHaveBalance = "HaveBalance";
	
	/**
	 * These two, like KCallSpamType, KMessageSpamFilter and the serial/channel constants, are used
	 * as OptionsName keys in the settings table, not as table columns.
	 */
	public static final String KStartType = "StartType";
	public static final String KCallBackTone = "CallBackTone";
    
    //创建版本检测
	public long insertVersion(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put(KUpdateDate, sdf.format(new Date()));
		cv.put(KClicked, "0");
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
		long row = db.insert(TABLE_VERSION, null, cv);
		return row;
	}
	
    //创建基本信息表的sql语句
	private static final String CREATE_TABLE_OPTIONS = "CREATE TABLE "
			+ TABLE_OPTIONS_NAME + "(" + OPTIONS_ID
			+ " INTEGER primary key autoincrement," + OPTIONS_NAME
			+ " text," + OPTIONS_INT + " INTEGER ," + OPTIONS_STRING
			+ " text)";
    
    //创建病毒扫描日志表sql语句
	private static final String CREATE_TABLE_SCAN_LOG = "CREATE TABLE "
			+ TABLE_SCAN_LOG + "(" + KId
			+ " INTEGER primary key autoincrement," + KDate
			+ " LONG," + KScanCount + " INTEGER," + KKillCount
			+ " INTEGER)";
    
    //创建用户设置列表sql语句
	private static final String CREATE_TABLE_USER_LIST = "CREATE TABLE "
			+ TABLE_USER_LIST + "(" + KId
			+ " INTEGER primary key autoincrement," + KName
			+ " text," + KPhone + " text," + KType
			+ " INTEGER," + KMessage + " INTEGER," + KCall + " INTEGER)";
    
    //创建短信和通话记录表的sql语句
	private static final String CREATE_TABLE_USER_LOG = "CREATE TABLE "
			+ TABLE_USER_LOG + "(" + KId
			+ " INTEGER primary key autoincrement," + KName
			+ " text," + KPhone + " text," + KType
			+ " INTEGER," + KDate + " LONG," + KContent
			+ " text," + KLogId + " INTEGER," + KLogState
			+ " INTEGER," + KLogThread + " INTEGER)";
    
    //加密文件表
	private static final String CREATE_TABLE_DATA_ENCRYPE = "CREATE TABLE "
			+ TABLE_DATA_ENCRYPE + "(" + KId
			+ " INTEGER primary key autoincrement," + KName
			+ " text," + KType + " INTEGER," + KPath
			+ " text," + KStateType + " INTEGER," + KParent
			+ " INTEGER)";
    
    //密码保险箱表
	private static final String CREATE_TABLE_PWD_COFFER = "CREATE TABLE "
			+ TABLE_PWD_COFFER + "(" + KId
			+ " INTEGER primary key autoincrement," + KName
			+ " text," + KuserPassword + " text)";
    
    //隔离区表
	private static final String CREATE_TABLE_QUARANTINE = "CREATE TABLE "
			+ TABLE_QUARANTINE + "(" + KId
			+ " INTEGER primary key autoincrement," + KName
			+ " text," + KDate + " LONG," + KVirusName
			+ " text," + KQuarantine + " text)";
	//流量日报表
	private static final String CREATE_TABLE_NETWORK_FLOW_DAYS = "CREATE TABLE "
			+ TABLE_NETWORK_FLOW_DAYS + "(" + KId + " INTEGER primary key autoincrement,"
			+ KRegDate + " text," + KGprsDefaultValue + " INTEGER,"
			+ KWifiDefaultValue + " INTEGER," + KGprsValue + " INTEGER,"
			+ KWifiValue + " INTEGER," + KDataGprsValue + " FLOAT,"
			+ KDataWifiValue + " FLOAT," + KGprsName + " text,"
			+ KWifiName + " text,"+ KDay + " INTEGER)";
	//版本检测表
	private static final String CREATE_TABLE_VERSION = "CREATE TABLE "
			+ TABLE_VERSION + "(" + KId + " INTEGER primary key autoincrement," + 
			KUpdateDate + " text," + KClicked + " text)";
	
	//获得SQLite数据库实例
	public StoreDb(Context context) {
		// Calling getWritableDatabase here opens or creates the file at once, so onCreate or
		// onUpgrade runs inside the constructor, before db is assigned.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		db = getWritableDatabase();
	}

    /*
     * 调用创建表方法
     */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table is created before any row is written, because the seeding calls that follow
		// insert into VersionTable and OptionsTable.
		String sql = CREATE_TABLE_OPTIONS;
		db.execSQL(sql);
		sql = CREATE_TABLE_SCAN_LOG;
		db.execSQL(sql);
		sql = CREATE_TABLE_USER_LIST;
		db.execSQL(sql);
		sql = CREATE_TABLE_USER_LOG;
		db.execSQL(sql);
		sql = CREATE_TABLE_DATA_ENCRYPE;
		db.execSQL(sql);
		sql = CREATE_TABLE_PWD_COFFER;
		db.execSQL(sql);
		sql = CREATE_TABLE_QUARANTINE;
		db.execSQL(sql);
		sql = CREATE_TABLE_NETWORK_FLOW_DAYS;
		db.execSQL(sql);
		sql = CREATE_TABLE_VERSION;
		// With all nine tables in place, the seeding calls write through the passed connection,
		// since the db field is still null at this point.
		db.execSQL(sql);
		//初始化版本检测表
		insertVersion(db);
		// 初始化基本信息表
		initOptionsData(db);
	}

	// 初始化基本信息表
	public void initOptionsData() {
		// 开机自启动
		insertOptionsData(KStartType, 1);
		// 回拨电话提示音
		insertOptionsData(KCallBackTone, 0);
		// 拨打号码过滤类型
		insertOptionsData(KCallSpamType, 4);
		// 垃圾短信过滤
		insertOptionsData(KMessageSpamFilter, 1);
		// 垃圾短信类型
		insertOptionsData(KMessageSpamType, 1);
		
		// Writes through the db field with plain inserts and no existence check, ten rows in all;
		// it leaves out the MessageSpamBlackWhite, SerialCode, SerialRegDate and ChannelsCode keys
		// that the SQLiteDatabase overload adds. getOptionsStrData calls it only when the table is
		// empty.
		insertOptionsData(KuserPassword, "");
		insertOptionsData(KGPRSUsage, 0);
		insertOptionsData(KGPRSTotal, 10000000);	
		insertOptionsData(KBalanceDate, 1);
	
		insertOptionsData(KRealWatcher, 1);
		
	}
	
	// 初始化基本信息表
	public void initOptionsData(SQLiteDatabase aDb) {
		// 开机自启动
		insertOptionsData(KStartType, 1, aDb);
		// 回拨电话提示音
		insertOptionsData(KCallBackTone, 0, aDb);
		// 拨打号码过滤类型
		insertOptionsData(KCallSpamType, 4, aDb);
		// 垃圾短信过滤
		insertOptionsData(KMessageSpamFilter, 1, aDb);
		// 垃圾短信类型
		insertOptionsData(KMessageSpamType, 1, aDb);
		
		// Goes through the three-argument insertOptionsData overloads, which write a row only when
		// their probe query throws; fourteen keys are set here, four more than the no-argument
		// version.
		insertOptionsData(KuserPassword, "", aDb);
		insertOptionsData(KGPRSUsage, 0, aDb);
		insertOptionsData(KGPRSTotal, 10000000, aDb);	
		insertOptionsData(KBalanceDate, 1, aDb);
	
		insertOptionsData(KRealWatcher, 1, aDb);
		insertOptionsData(KMessageSpamBlackWhite, 1, aDb);
		
		// The serial and channel keys start at 0; onUpgrade writes the same three keys for
		// databases created before they existed.
		insertOptionsData(KSerialCode, 0, aDb);
		insertOptionsData(KSerialRegDate, 0, aDb);
		insertOptionsData(KChannelsCode, 0, aDb);
	}
	
	public void test() {
		getWritableDatabase();
		try {
			insertOptionsData(KRealWatcher, 0);
		} catch (SQLException e) {
			Log.i("SQL error",e.toString());
		}	
	}

	/*
	 * This method is called when database is updated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase aDb, int oldVersion, int newVersion) {
		// Runs the same three inserts whatever oldVersion and newVersion are; any exception is
		// logged and swallowed, so the open still succeeds.
		try {
			insertOptionsData(KSerialCode, 0, aDb);
			insertOptionsData(KSerialRegDate, 0, aDb);
			insertOptionsData(KChannelsCode, 0, aDb);
		}catch (Exception e) {
			Log.e("risingDb",e.toString());
		}
	}

	@Override
	public void close() {
		// Closes only the connection kept in db; getGprsValue, updateVersion and insertData check
		// isOpen() first and return a default instead of querying once it is closed.
		db.close();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	/*
	 * get integer item from general settings table
	 */
	public int getOptionsIntData(String aColumeName) {
		// Stays 0 when the name is missing or the query throws, so callers cannot tell a stored 0
		// from a missing setting.
		int resultCode = 0;
		try {
			// LIKE without wildcards acts as an equality test that ignores ASCII case; when the
			// name appears in several rows, the first one returned is used.
			cursor = db.query(TABLE_OPTIONS_NAME, null, OPTIONS_NAME
					+ " LIKE '" + aColumeName + "'", null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Index 2 is OptionsInt in the column order of OptionsTable.
				resultCode = cursor.getInt(2);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return resultCode;
	}

	/*
	 * get integer item from general settings table
	 */
	public int getOptionsIntDataOfBlackWhite(String aColumeName, boolean isCheck) {
		int resultCode = 0;
		try {
			cursor = db.query(TABLE_OPTIONS_NAME, null, OPTIONS_NAME
					+ " LIKE '" + aColumeName + "'", null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				resultCode = cursor.getInt(2);
			}else if (isCheck) {
				insertOptionsData(aColumeName, 1);
				resultCode = 1;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return resultCode;
	}

	public String getOptionsStrData(String aColumeName) {
		String resultCode = "";
		try {
			cursor = db.query(TABLE_OPTIONS_NAME, null, OPTIONS_NAME
					+ " LIKE '" + aColumeName + "'", null, null, null, null);
			// When the setting is missing and the table is empty, the whole default set is
			// inserted through initOptionsData(), and the query runs once more. initOptionsData()
			// inserts without checking for existing rows, so it runs only on an empty table.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Index 3 is OptionsString; for a row stored only with an integer this column is
				// NULL, so the result is null, not the empty default.
				resultCode = cursor.getString(3);
			} else {
				if (DatabaseUtils.queryNumEntries(db, TABLE_OPTIONS_NAME) == 0)
					initOptionsData();
				// The first cursor is closed before the field is reassigned to the second query,
				// since the finally block closes only the last one.
				cursor.close();
				cursor = db.query(TABLE_OPTIONS_NAME, null, OPTIONS_NAME
						+ " LIKE '" + aColumeName + "'", null, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					resultCode = cursor.getString(3);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return resultCode;
	}
	
	//插入流量统计表数据
	public long insertNetworkFlowDaysData(String regDate,Long gprsDefaultValue,
			Long wifiDefaultValue,Long gprsValue,
			Long wifiValue,Float dataGprsValue,
			Float dataWifiValue,String gprsName,
			String wifiName,int day) {
		// Returns the new row ID, or -1 when SQLiteDatabase.insert fails.
		ContentValues cv = new ContentValues();
		cv.put(KRegDate, regDate);
		cv.put(KGprsDefaultValue, gprsDefaultValue);
		cv.put(KWifiDefaultValue, wifiDefaultValue);
		cv.put(KGprsValue, gprsValue);
		cv.put(KWifiValue, wifiValue);
		cv.put(KDataGprsValue, dataGprsValue);
		cv.put(KDataWifiValue, dataWifiValue);
		cv.put(KGprsName, gprsName);
		cv.put(KWifiName, wifiName);
		cv.put(KDay, day);
		long row = db.insert(TABLE_NETWORK_FLOW_DAYS, null, cv);
		return row;
	}
	
	//更新流量表数据
	public boolean updateNetworkFlowDays(String id,String regDate,long gprsDefaultValue,
			long wifiDefaultValue,long gprsValue,
			long wifiValue,float dataGprsValue,
			float dataWifiValue,String gprsName,String wifiName) {
		ContentValues args = new ContentValues();
		args.put(KRegDate, regDate);
		args.put(KGprsDefaultValue, gprsDefaultValue);
		args.put(KWifiDefaultValue, wifiDefaultValue);
		args.put(KGprsValue, gprsValue);
		args.put(KWifiValue, wifiValue);
		args.put(KDataGprsValue, dataGprsValue);
		args.put(KDataWifiValue, dataWifiValue);
		args.put(KGprsName, gprsName);
		args.put(KWifiName, wifiName);
		// Day is not changed by this update; the result is true when at least one row with that ID
		// was changed.
		return db.update(TABLE_NETWORK_FLOW_DAYS, args, KId + "=" + id, null) > 0;
	}
	
	public long getGprsValue(String regDate){
		if(!db.isOpen()){
			return 0;
		}
		long value = 0;
		// A local cursor, so this method neither uses nor closes the shared cursor field.
		Cursor cursor = null;
		try {
			// It uses the first matching row for the date, or 0 when there is none or the database
			// is closed.
			cursor = db.query(TABLE_NETWORK_FLOW_DAYS, new String[]{KGprsValue}, KRegDate + " = ? ", 
					new String[]{regDate}, null, null, null);
			if(cursor.moveToNext()){
				value = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return value;
	}
	
    //依年删除流量表数据
	public boolean deleteNetworkFlowDays(String year) {
		// Keeps only the rows of the given year and deletes the rest; for a four-digit year Y, a
		// RegDate beginning with Y stays and every other row goes. Returns true when any row was
		// removed.
		return db.delete(TABLE_NETWORK_FLOW_DAYS, KRegDate + " not like '" + year + "%' ", null) > 0;
	}
	
	public ArrayList<NetworkFlowDays> fetchNetworkFlowDaysTableByRegDate(String month) {
		ArrayList<NetworkFlowDays> mytobj = new ArrayList<NetworkFlowDays>();
		// Selects rows whose RegDate begins with the month string, which must carry the year in
		// front to match the stored layout.
		Cursor mycursor = db.query(TABLE_NETWORK_FLOW_DAYS, null, KRegDate
				+ " like '" + month + "%' ", null, null, null,null);
		while (mycursor.moveToNext()) {
			// Columns are read by name, so this does not depend on column positions the way
			// getDataDetails does.
			String id = mycursor.getString(mycursor.getColumnIndex(KId));
			String date = mycursor
					.getString(mycursor.getColumnIndex(KRegDate));
			long gprsDefaultValue = mycursor.getLong(mycursor
					.getColumnIndex(KGprsDefaultValue));
			long wifiDefaultValue = mycursor.getLong(mycursor
					.getColumnIndex(KWifiDefaultValue));
			long gprsValue =  mycursor.getLong(mycursor
					.getColumnIndex(KGprsValue));
			long wifiValue = mycursor.getLong(mycursor
					.getColumnIndex(KWifiValue));
			float dataGprsValue = mycursor.getFloat(mycursor
					.getColumnIndex(KDataGprsValue));
			float dataWifiValue = mycursor.getFloat(mycursor
					.getColumnIndex(KDataWifiValue));
			
			String gprsNamse = mycursor.getString(mycursor.getColumnIndex(KGprsName));
			String wifiName = mycursor.getString(mycursor.getColumnIndex(KWifiName));
			int day = mycursor.getInt(mycursor.getColumnIndex(KDay));
			
			NetworkFlowDays nfdTemp = new  NetworkFlowDays();
			nfdTemp.setId(id);
			nfdTemp.setRegDate(date);
			nfdTemp.setGprsDefaultValue(gprsDefaultValue);
			nfdTemp.setWifiDefaultValue(wifiDefaultValue);
			nfdTemp.setGprsValue(gprsValue);
			nfdTemp.setWifiValue(wifiValue);
			nfdTemp.setDataGprsValue(dataGprsValue);
			nfdTemp.setDataWifiValue(dataWifiValue);
			nfdTemp.setGprsName(gprsNamse);
			nfdTemp.setWifiName(wifiName);
			nfdTemp.setDay(day);
			
			mytobj.add(nfdTemp);
		}
		// When nothing matches, the loop never runs and an empty list is returned.
		mycursor.close();
		return mytobj;
	}
	
	//查询是否已点击升级
	public boolean isClick(String date) {
		boolean isClick = false;
		// True when any version row has an UpdateDate starting with the given text and Clicked
		// equal to 1.
		Cursor aCursor = db.query(TABLE_VERSION, null, KUpdateDate + " like '"
				+ date + "%' and " + KClicked + " = 1", null, null, null, null);
		if (aCursor.moveToNext()) {
			isClick = true;
		}
		aCursor.close();
		return isClick;
	}

	//更新是否已点击升级
	public boolean updateVersion(String updateDate, String clicked) {
		ContentValues args = new ContentValues();
		args.put(KUpdateDate, updateDate);
		args.put(KClicked, clicked);
		
		// Targets the row with ID 1, the one insertVersion creates in onCreate; returns false
		// without writing when the connection is closed.
		if(!db.isOpen()) return false;
		else return  db.update(TABLE_VERSION, args, KId + "=1", null) > 0;
	}

    
    /*
     *   insert int item to general settings table
     */
	public long insertOptionsData(String aColumeName, int aValue, SQLiteDatabase aDb) {
		long row = 0;
		try {
			// The insert in the catch branch runs only when this probe query throws; when the
			// query succeeds, nothing is inserted and 0 is returned.
			aDb.query(TABLE_OPTIONS_NAME, null, aColumeName + "=" + aValue, null, null, null, null);
		} catch (Exception e) {
			ContentValues cv = new ContentValues();
			cv.put(OPTIONS_NAME, aColumeName);
			cv.put(OPTIONS_INT, aValue);
			row = aDb.insert(TABLE_OPTIONS_NAME, null, cv);
		}
		return row;
	}
	
    /*
     * insert string item to general settings table
     */
	public long insertOptionsData(String aColumeName, String aValue, SQLiteDatabase aDb) {
		long row = 0;
		try {
			// Same probe-then-insert flow as the integer overload: a row holding the string value
			// is written only when the query throws, otherwise 0 is returned.
			aDb.query(TABLE_OPTIONS_NAME, null, aColumeName + "=" + aValue, null, null, null, null);
		} catch (Exception e) {
			ContentValues cv = new ContentValues();
			cv.put(OPTIONS_NAME, aColumeName);
			cv.put(OPTIONS_STRING, aValue);
			row = aDb.insert(TABLE_OPTIONS_NAME, null, cv);
		}
		return row;
	}
	
    /*
     * 
     * insert int item to general settings table 
     */
	public long insertOptionsData(String aColumeName, int aValue) {
		// Writes through the db field with no existence check, so calling it for a name that is
		// already present adds a second row; the getters then use the first row returned.
		ContentValues cv = new ContentValues();
		cv.put(OPTIONS_NAME, aColumeName);
		cv.put(OPTIONS_INT, aValue);
		long row = db.insert(TABLE_OPTIONS_NAME, null, cv);
		return row;
	}
	
    /*
     * insert string item to general settings table
     */
	public long insertOptionsData(String aColumeName, String aValue) {
		ContentValues cv = new ContentValues();
		cv.put(OPTIONS_NAME, aColumeName);
		cv.put(OPTIONS_STRING, aValue);
		long row = db.insert(TABLE_OPTIONS_NAME, null, cv);
		return row;
	}
	
    
     /*
     * update general settings table data
     * aColumeName: the colum name which to update
     * aValue: value
     */
	public void updateOptionsData(String aColumeName, String aValue) {
		// Changes the string value of every row with this exact name; when the name is absent,
		// nothing is written and no row is created.
		String where = OPTIONS_NAME + "=?";
		String[] whereValue = { aColumeName };
		ContentValues cv = new ContentValues();
		cv.put(OPTIONS_STRING, aValue);
		db.update(TABLE_OPTIONS_NAME, cv, where, whereValue);
	}
	
    /*
     *   update general settings table data
     *   aColumeName: the colum name which to update
     *   aValue:value
     */
	public void updateOptionsData(String aColumeName, int aValue) {
		try {
			String where = OPTIONS_NAME + "=?";
			String[] whereValue = { aColumeName };
			ContentValues cv = new ContentValues();
			cv.put(OPTIONS_INT, aValue);
			// Changes OptionsInt on every row with this exact name; a missing name is left
			// missing, and exceptions are logged, not thrown.
			int result = db.update(TABLE_OPTIONS_NAME, cv, where, whereValue);
			int res = result + 1;
		} catch (Exception e) {
			Log.e("db error", e.toString());
		}
	}
	
	
    /*
     * get a list object from a table
     * aTableName: name of table want to query from
     * aDataArray: the list container
     * aReadReq: read from first to last if true, otherwise from last to first
     */
	public void getData(String aTableName, ArrayList<TData> aDataArray,
			boolean aReadReq) {
		// An empty column name makes the five-argument overload read the whole table.
		getData(aTableName, aDataArray, "", 0, aReadReq);
	}
	
    /*
     * get a list object from a table
     * aTableName: name of table want to query from
     * aDataArray: the list container
     * aColumnData,aType: the colum which to query from
     */
	public long getData(String aTableName, ArrayList<TData> aDataArray,
			String aColumnData, int aType, boolean aReadReq) {
		try {
			// The filter is built as column=value, for example aColumnData "Type" with aType 1
			// gives Type=1, so aColumnData must name a column of the table.
			if (aColumnData.length() > 0)
				// filter for black and white list
				cursor = db.query(aTableName, null, aColumnData + "=" + aType,
						null, null, null, null);
			else
				// return entire list
				cursor = db.query(aTableName, null, null, null, null, null,
						null);
			if (cursor.getCount() > 0) {
				// Reading starts at the first row when aReadReq is true and at the last row
				// otherwise, and the loop steps in the same direction until the cursor runs out.
				if (aReadReq)
					cursor.moveToFirst();
				else
					cursor.moveToLast();
				do {
					TData tempData = new TData();
					// Column 0 is ID in every table created here; the remaining fields come from
					// getDataDetails.
					tempData.mId = cursor.getInt(0);
					getDataDetails(aTableName, cursor, tempData);
					aDataArray.add(tempData);
				} while (aReadReq ? cursor.moveToNext()
						: cursor.moveToPrevious());
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Always returns 0; rows are handed back through aDataArray, which is appended to and not
		// cleared.
		return 0;
	}
    
	public void getMessageThread(ArrayList<TData> aDataArray){
		try {
			// Groups message rows (Type 2000) by LogThread and orders the groups by ID descending,
			// so each thread gives one row to the list.
			cursor = db.query(true, 
					TABLE_USER_LOG,
					null,
					KType + "=?",
					new String[]{String.valueOf(2000)},
					"LogThread",
					null,
					KId + " DESC",
					null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				TData aData;
				// Reads by position in UserLogTable order: Name, Phone, Type, Date, Content,
				// LogId, LogState and LogThread at index 8 into mIntValue_4; mId is not set here.
				for (int i = 0; i < cursor.getCount(); i++) {
					aData = new TData();
					aData.mStringValue_1 = cursor.getString(1);
					aData.mStringValue_2 = cursor.getString(2);
					aData.mIntValue_1 = cursor.getInt(3);
					aData.mDate = cursor.getLong(4);
					aData.mStringValue_3 = cursor.getString(5);
					aData.mIntValue_2 = cursor.getInt(6);
					aData.mIntValue_3 = cursor.getInt(7);
					aData.mIntValue_4 = cursor.getInt(8);
					aDataArray.add(aData);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	public int getMessageThreadId(String phone){
		int retID = 0;
		try {
			// First looks for a message thread already used with this phone; the phone is matched
			// with LIKE, so a pattern passed in works as a pattern.
			cursor = db.query(true, 
					TABLE_USER_LOG,
					new String[]{KId, KLogThread},
					KType + "=? AND " + KPhone + " LIKE ?",
					new String[]{String.valueOf(2000), phone},
					KLogThread,
					null,
					KId + " DESC",
					null);
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int msgID = cursor.getInt(0);
				// Index 1 is LogThread from the two-column projection, and it becomes the result
				// when the phone has a thread.
				retID = cursor.getInt(1);
				cursor.close();
			} else {
				cursor.close();
				// With no thread for the phone, the threads are listed in descending LogThread
				// order to find the highest number in use.
				cursor = db.query(true, 
						TABLE_USER_LOG,
						new String[]{KId, KLogThread},
						KType + "=?",
						new String[]{String.valueOf(2000)},
						KLogThread,
						null,
						KLogThread + " DESC",
						null);
				
				int cursorCount = cursor.getCount();
				if (cursorCount > 0) {
					cursor.moveToFirst();
					// This takes the LogThread of the first row in descending LogThread order and adds 1.
					// For example, if the first row has LogThread 7, the new thread is 8.
					retID = cursor.getInt(1)+1;
				} else {
					// No message rows exist at all, so retID goes from 0 to 1 and the first thread
					// is 1.
					retID++;
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return retID;
	}
    
    /*
     * get object from cursor 
     */
	private long getDataDetails(String aTableName, Cursor dataList, TData aData) {
		// Table names are compared by reference, so only the TABLE_ constants select a branch; any
		// other string leaves the row's fields other than mId unset.
		if (aTableName == TABLE_SCAN_LOG) {
			aData.mDate = dataList.getLong(1);
			aData.mIntValue_1 = dataList.getInt(2);
			aData.mIntValue_2 = dataList.getInt(3);
		} else if (aTableName == TABLE_USER_LIST) {
			aData.mStringValue_1 = dataList.getString(1);
			aData.mStringValue_2 = dataList.getString(2);
			aData.mIntValue_1 = dataList.getInt(3);
			aData.mIntValue_2 = dataList.getInt(4);
			aData.mIntValue_3 = dataList.getInt(5);
		} else if (aTableName == TABLE_USER_LOG) {
			aData.mStringValue_1 = dataList.getString(1);
			aData.mStringValue_2 = dataList.getString(2);
			aData.mIntValue_1 = dataList.getInt(3);
			aData.mDate = dataList.getLong(4);
			aData.mStringValue_3 = dataList.getString(5);
			aData.mIntValue_2 = dataList.getInt(6);
			aData.mIntValue_3 = dataList.getInt(7);
		} else if (aTableName == TABLE_DATA_ENCRYPE) {
			aData.mStringValue_1 = dataList.getString(1);
			aData.mIntValue_1 = dataList.getInt(2);
			aData.mStringValue_2 = dataList.getString(3);
			aData.mIntValue_3 = dataList.getInt(4);
			aData.mIntValue_2 = dataList.getInt(5);
		} else if (aTableName == TABLE_PWD_COFFER) {
			aData.mStringValue_1 = dataList.getString(1);
			aData.mStringValue_2 = dataList.getString(2);
		} else if (aTableName == TABLE_QUARANTINE) {
			aData.mStringValue_1 = dataList.getString(1);
			aData.mDate = dataList.getLong(2);
			aData.mStringValue_2 = dataList.getString(3);
			aData.mStringValue_3 = dataList.getString(4);
		}
		return 0;
	}

	
    
    /*
     * insert data into tbale
     */
	public long insertData(String aTableName, TData aData) {
		// Returns 0 and writes nothing when the connection is closed.
		if (!isOpen())
			return 0;
		ContentValues cv = new ContentValues();
		try{
			// Fills cv according to the table; SQLException from this step is logged and the
			// insert still runs with whatever was put.
			insertDataDetails(aTableName, aData, cv);
		}catch(SQLException e){
			Log.i("SQL error =", e.toString());
		}
		long row = db.insert(aTableName, null, cv);
		// Stores the new row ID on the object so later updateData or deleteData calls can address
		// the row; a failed insert leaves -1 here.
		aData.mId = (int) row;
		return row;
	}

    
     /*
     * set Object to ContentValues for insert into table 
     */
	private void insertDataDetails(String aTableName, TData aData,
			ContentValues cv) {
		// Same reference-equality rule as getDataDetails: only the TABLE_ constants match, and any
		// other name leaves cv empty.
		if (aTableName == TABLE_SCAN_LOG) {
			cv.put(KDate, aData.mDate);
			cv.put(KScanCount, aData.mIntValue_1);
			cv.put(KKillCount, aData.mIntValue_2);
		} else if (aTableName == TABLE_USER_LIST) {
			cv.put(KName, aData.mStringValue_1);
			cv.put(KPhone, aData.mStringValue_2);
			cv.put(KType, aData.mIntValue_1);
			cv.put(KMessage, aData.mIntValue_2);
			cv.put(KCall, aData.mIntValue_3);
		} else if (aTableName == TABLE_USER_LOG) {
			
			cv.put(KName, aData.mStringValue_1);
			cv.put(KPhone, aData.mStringValue_2);
			cv.put(KType, aData.mIntValue_1);
			cv.put(KDate, aData.mDate);
			cv.put(KContent, aData.mStringValue_3);
			cv.put(KLogId, aData.mIntValue_2);
			cv.put(KLogState, aData.mIntValue_3);
			cv.put(KLogThread, aData.mIntValue_4);
		} else if (aTableName == TABLE_DATA_ENCRYPE) {			
			
			cv.put(KName, aData.mStringValue_1);
			cv.put(KType, aData.mIntValue_1);
			cv.put(KPath, aData.mStringValue_2);
			cv.put(KParent, aData.mIntValue_2);
			cv.put(KStateType, aData.mIntValue_3);
		} else if (aTableName == TABLE_PWD_COFFER) {
			cv.put(KName, aData.mStringValue_1);
			cv.put(KPassword, aData.mStringValue_2);
		} else if (aTableName == TABLE_QUARANTINE) {
			cv.put(KName, aData.mStringValue_1);
			cv.put(KDate, aData.mDate);
			cv.put(KVirusName, aData.mStringValue_2);
			cv.put(KQuarantine, aData.mStringValue_3);
		}
	}

	public void updateData(String aTableName, TData aData) {
		// Reuses the insert mapping, so every column of the table is rewritten from aData on the
		// row whose ID is aData.mId.
		String where = KId + "=" + aData.mId;
		ContentValues cv = new ContentValues();
		try{
			insertDataDetails(aTableName, aData, cv);
		}catch(SQLException e){
			Log.i("SQL error =", e.toString());
		}
		db.update(aTableName, cv, where, null);
	}

	public void deleteData(String aTableName, TData aData) {
		// Deletes at most the one row whose ID equals aData.mId.
		String where = KId + "=" + aData.mId;
		db.delete(aTableName, where, null);
	}

	public void deleteDataAll(String aTableName) {
		// Removes every row of the table while keeping the table itself.
		db.delete(aTableName, null, null);
	}

	
	public  String getUserName(String aPhoneNumber,int aType){
		String name ="";
		// The phone is matched with LIKE against the user list of the given Type; the result is
		// the Name column at index 1 of the first match, or "" when none matches.
		Cursor options = db.query(TABLE_USER_LIST, null, KPhone + " LIKE ? AND " + KType
				+ "=" + aType, new String[]{ String.valueOf(aPhoneNumber) }, null,
			null, null);
		if (options.getCount() > 0) {
			options.moveToFirst();
			name = options.getString(1);
		}
		options.close();
		return name;
	}
	
	public int getThreadMessageCount(int aThreadID){
		int resultCode =0;
		// Counts every UserLogTable row with this LogThread, of any Type.
		Cursor options = db.query(TABLE_USER_LOG, null, KLogThread + "=" + aThreadID, null, null,
					null, null);
		resultCode = options.getCount();
		options.close();
		return resultCode;
	}
	
	public boolean fetchDataEncryptTableByFileName(String filePathName) {
		boolean isEcnrypt = false;
		// True only when a row has this exact path and State equal to 1.
		Cursor mycursor = db.query(TABLE_DATA_ENCRYPE, null, KPath + "=? and "
				+ KStateType + "=1", new String[]{ String.valueOf(filePathName) }, null,
				null, null);
		if (mycursor.getCount() > 0) {
			isEcnrypt = true;
		}
		mycursor.close();
		return isEcnrypt;
	}

	
	 /*
     * check whether a number is in the user list of the given type
     */
	public boolean isNumberInUseList(String aPhoneNumber, int aType,
			int aCallFilter, int aMessageFilter) {
		int resultCode = 0;
		String filter;
		// Both filters positive adds no condition, so Call and Message are ignored; only one
		// positive adds a check that the Call or Message column equals that value.
		if (aCallFilter > 0 && aMessageFilter > 0)
			filter = "";
		else if (aCallFilter > 0)
			filter = " AND " + KCall + "=" + aCallFilter;
		else if (aMessageFilter > 0)
			filter = " AND " + KMessage + "=" + aMessageFilter;
		else
			filter = null;
		try {
			// The stored phone must end with the given number, since the pattern is % followed by
			// it; for example, given 123, a stored 45123 matches.
			cursor = db.query(TABLE_USER_LIST, null, KType + "=" + aType
					+ " AND " + KPhone + " LIKE ?"
					+ filter, new String[]{ "%" + aPhoneNumber }, null, null, null);
			resultCode = cursor.getCount();
			if (resultCode > 0)
				return true;
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	public boolean isBlackData(String aPhoneNumber) {
		int resultCode = 0;
		try {
			// Needs an exact phone match on a row with Type 1.
			cursor = db.query(TABLE_USER_LIST, null, KPhone + "=? and "
					+ KType + "=1", new String[]{ String.valueOf(aPhoneNumber) }, null, null,
					null);
			resultCode = cursor.getCount();
			if (resultCode > 0)
				return true;
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}

	
	public boolean isBlackWhiteData(String aPhoneNumber) {
		int resultCode = 0;
		try {
			// Needs an exact phone match in the user list, whatever the row's Type.
			cursor = db.query(TABLE_USER_LIST, null, KPhone + "=?",
					new String[]{ String.valueOf(aPhoneNumber) }, null, null,
					null);
			resultCode = cursor.getCount();
			if (resultCode > 0)
				return true;
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}
	
    
    /*
     * delete data in the table by type
     */
	public void deleteUserLogByType(String aTableName, int aType) {
		// Works on any table with a Type column and deletes every row with this Type.
		String where = KType + "=" + aType;
		db.delete(aTableName, where, null);
	}
}
