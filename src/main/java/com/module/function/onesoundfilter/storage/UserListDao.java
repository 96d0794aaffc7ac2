/*
 * Reads and writes UserListTable rows as UserListInfo records. Lookups classify a number by its
 * Type: 1 black, 0 unmarked, 2 white and 3 popup, as isBlack, isUnmarked and the switch in isWhite
 * use them. Queries and inserts go through BaseDao's query2 and insert2, and every cursor is
 * closed in a finally block.
 */
package com.module.function.onesoundfilter.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import project.rising.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserListDao extends BaseDao {

	public UserListDao(String name, Listener listener) throws Exception  {
		super(name, listener);

	}

	@Override
	protected String getCreateSql() {
		return UserListTableMetaData.createTableSql().toString();
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
		
	}

	/**
	 * Runs two separate queries. Returns true when the first row matching the number has Type 1 or
	 * 0, and false for any other type or for no match (-1).
	 */
	public boolean isKnown(String phone) {
		return isBlack(phone) || isUnmarked(phone);
	}
	
	public boolean isBlack(String phone) {
		return getPhoneType(phone) == 1;
	}

	public boolean isUnmarked(String phone) {
		return getPhoneType(phone) == 0;
	}
	
	/**
	 * Prefix match: phone "123" matches a stored "1234" but not "0123". Any Type 2 row returns
	 * true at once. Otherwise the result is popup if some Type 3 row matched, and false if no row
	 * matched or the query failed.
	 */
	public boolean isWhite(String phone, boolean popup){
		List<UserListInfo> dataList = new ArrayList<UserListInfo>(0);
		String where = "Type" + " in(?,?) " +
						"AND " + "Phone" + " like ? ";
		Cursor c = null;
		try {
			c = super.query2(null, where, 
					new String[]{Integer.toString(2),Integer.toString(3), phone +"%"}, null, null, null);
			dataList = readAll(c);
		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry",getClass().getName() + "  isWhiteData() " + e.getMessage());
		}finally {
			if (c != null) {
				c.close();
			}
		}
		if (dataList != null) {
			boolean result = false;
			UserListInfo info = null;
			for(Iterator<UserListInfo> it = dataList.iterator();it.hasNext();){
				info = it.next();
				switch(info.type){
				case 2: // white
					return true;
				case 3: // popup
					result = popup;
				}
			}
			return result;
		}
		return false;
		
	}
	
	/**
	 * Reads columns by position, so the cursor must return them in table order: ID, Name, Phone,
	 * Type, Message, Call.
	 */
	public List<UserListInfo> readAll(Cursor c) {
		List<UserListInfo> result = new ArrayList<UserListInfo>();
		UserListInfo data = null;
		while (c.moveToNext()) {
			data = new UserListInfo();
			data.id = c.getLong(0);
			data.name = c.getString(1);
			data.phone = c.getString(2);
			data.type = c.getInt(3);
			data.message = c.getInt(4);
			data.call = c.getInt(5);
			result.add(data);
		}

		return result;
	}

	/**
	 * Substring match on Phone, so "%123%" also hits "01234". Returns the Type of the first row
	 * the cursor yields, or -1 when nothing matches or the query throws.
	 */
	private int getPhoneType(String phone) {
		int type = -1;
		
		String where = "Phone" + " like ? ";
		Cursor cursor = null;
		try {
			cursor = super.query2(null, where,new String[] {"%" + phone + "%"}, null, null, null);
			UserListInfo data = this.readFirst(cursor);
			if (data != null) {
				type = data.type;
			}
				
		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry",getClass().getName() + "  getPhoneType() " + e.getMessage());
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return type;
	}
	
	public UserListInfo readFirst(Cursor c) {
		UserListInfo firInfo = null;
		List<UserListInfo> dataLs = readAll(c);
		if (dataLs != null && dataLs.size() > 0) {
			firInfo = dataLs.get(0);
		}
		
		return firInfo;
	}
	
	public ContentValues toContentValues(UserListInfo t, ContentValues values) {
		ContentValues result = new ContentValues();
		
		if (t != null) {
			result.put("Name", t.name);
			result.put("Phone", t.phone);

			result.put("Type", t.type);
			result.put("Message", t.message);
			result.put("Call", t.call);

		}
	
		return result;
	}
	/**
	 * Returns -1 for a null array. Otherwise it returns the number of rows whose insert2 id was
	 * positive, and each of those records gets that id.
	 */
	public int insert(UserListInfo... datas) {
		int run = -1;
		if (datas != null) {
			run = 0;
			ContentValues values = new ContentValues();
			for (UserListInfo t : datas) {
				long id = super.insert2("", this.toContentValues(t, values));
				if (id > 0) {
					run++;
					t.id = (int)id;
				}
			}
		} else {
			Logger.logError("SQLiteStorageEntry",getClass().getName()+ "  insertTData(BaseDao<T> dao, TData datas) db is not open or datas is null");
		}
		
		return run;
	}

}
