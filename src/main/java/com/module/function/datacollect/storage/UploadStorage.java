/*
 * Stores upload records in UploadTable and keeps per-point usage statistics in the same table,
 * with TYPE telling the rows apart. Type 1 rows are checked for duplicates by decrypted content.
 * Type 4 rows are markers that open a use of a point. Type 5 rows are per-point day summaries
 * whose EXTEND holds count-duration-average interval-last time. updatePointCount with type 1 bumps
 * the summary count and inserts a type 4 marker whose EXTEND is "1". A later call with type 4 adds
 * the time since that marker to the summary duration and then deletes the marker, so the two calls
 * must come in that order.
 */
package com.module.function.datacollect.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.module.base.registry.Listener;
import com.module.function.datacollect.storage.metadata.UploadTableMetaData;
import com.module.function.datacollect.storage.upload.UploadData;
import com.module.sqlite.storage.BaseDao;
import com.rising.crypt.nativef.CryptNative;
import com.module.function.datacollect.storage.table.UploadTableDao;
import project.rising.log.Logger;

import java.util.Date;
import java.util.List;

public class UploadStorage extends BaseDao{

	private UploadTableDao dao = new UploadTableDao();

	public UploadStorage(String strName, Listener listener) throws Exception {
		super(strName, listener);
	}

	/**
	 * Deletes rows of UploadTable matched on the ID column.
	 */
	public int deleteByIds(long... ids){
		return deleteByIds("UploadTable", "ID", ids);
	}

	/**
	 * 根据日期查询
	 */
	public UploadData findByDate(String strDate) {
		Cursor c = null;
		UploadData data = null;
		try{
			// DATE is matched as an exact string, so the caller must pass the same millisecond
			// text that was stored.
			c = query2(null, "DATE=?", new String[]{strDate}, null, null, null);
			if(c != null)
			{
				// moveToLast only checks that a row exists; readLast rereads the cursor from its
				// first row and returns the last one. Any exception gives null, and the cursor is
				// closed in every case.
				if(c.moveToLast())
				{
					data = dao.readLast(c);
				}
			}
			return data;
		} catch(Exception ex) {
			ex.printStackTrace();
			return null;	
		} finally {
			if(c != null) {
				c.close();
			}
		}
	}

	/**
	 * 根据类型查询
	 */
	public List<UploadData> findByType(int iType){
		// The type is turned into text to serve as the selection argument.
		return queryEntities(dao, "TYPE = ?", new String[]{iType+""}, null, null, null, false);
	}

	public void updatePointCount(int iPoint, int iType) {
		switch (iType) {
			case 1:
				updateCountPointCount(iPoint);
				// For point 7 this inserts DATE = now, CONTENT "7", EXTEND "1", TYPE 4, which is
				// the marker updateCountPointUsage looks for.
				UploadData data = new UploadData(System.currentTimeMillis() + "", iPoint + "", iType + "", 4);
				insertEntries(data);
				break;
			case 4:
				updateCountPointUsage(iPoint);
				break;
			default:
				break;
		}
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
		String strCreateSql = getCreateSql();
		if (strCreateSql != null) {
			db.execSQL(strCreateSql);
		}
	}

	public void insertEntries(UploadData... data){
		insertEntities(dao, data);
	}

	public boolean isDuplicate(UploadData uploadData) {
		// Empty content is never a duplicate; otherwise the decrypted content is compared with
		// each stored type 1 row.
		List<UploadData> list = findByType(1);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (!TextUtils.isEmpty(uploadData.getContent())
						&& CryptNative.decryptData(uploadData.getContent()).equals(CryptNative.decryptData(list.get(i).getContent()))) {
					return true;
				}
			}
		}
		return false;
	}

	public void updateCountPointCount(int iPoint) {
		String extend;
		Cursor mCursor = null;
		try {
			// Picks the newest type 5 summary for this point, whose DATE is the time it was
			// created.
			mCursor = super.query2(null, "TYPE =? AND CONTENT =? ", new String[]{"5", iPoint + ""}, null, null, null);
			if (null != mCursor && mCursor.moveToLast()) {
				UploadData dataUsage = dao.readLast(mCursor);
				Date curdate = new Date();
				Date date = new Date(Long.parseLong(dataUsage.getDate()));
				// Year, month and day of month are compared, so only the same calendar day counts as
				// the same day.
				if (date.getDate() != curdate.getDate() || date.getMonth() != curdate.getMonth() || date.getYear() != curdate.getYear()) {
					// On a new day a fresh summary starts with count 1, zero duration and average,
					// and last time now. The old summary row is kept, and all type 4 markers of
					// every point are deleted.
					extend = "1-0-0-" + System.currentTimeMillis();
					insertEntries(new UploadData(System.currentTimeMillis() + "", iPoint + "", extend, 5));
					deleteWhere("TYPE =? ", new String[]{"4"});
				} else {
					// EXTEND 格式: 次数-使用时长-平均间隔-最近一次时间
					String[] split = dataUsage.getExtend().split("-");
					int count = Integer.parseInt(split[0]);
					String actualpage = split[1];
					long kongxian = Long.parseLong(split[2]);
					long time = Long.parseLong(split[3]);
					int zcount = count + 1;
					long currkztime = System.currentTimeMillis() - time;
					// The average interval is kept as a running mean. For example, count 2,
					// average 1000 and 4000 ms since the last time give (2000 + 4000) / 3 = 2000,
					// with count 3.
					long zkztime = kongxian * count + currkztime;
					long averkztime = zkztime / (count + 1);
					extend = zcount + "-" + actualpage + "-" + averkztime + "-" + System.currentTimeMillis();
					dataUsage.setExtend(extend);
					updateEntities(dao, dataUsage);
				}
			} else {
				// With no summary for the point yet, the first one is inserted.
				extend = "1-0-0-" + System.currentTimeMillis();
				insertEntries(new UploadData(System.currentTimeMillis() + "", iPoint + "", extend, 5));
			}
		} catch (Exception e) {
			// Parse or database errors are logged and swallowed, so the caller gets no failure
			// signal.
			Logger.logError("SQLiteStorageEntry", "updateCountPointCountByPointType() " + e.getMessage());
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}
		}
	}

	@Override
	protected String getCreateSql() {
		return UploadTableMetaData.createTableSql().toString();
	}
	public void updateCountPointUsage(int iPoint) {
		Cursor mCursor = null;
		Cursor pointCount = null;
		try {
			// Finds the newest open marker for this point; without one, nothing is recorded.
			mCursor = super.query2(null, "TYPE =? AND CONTENT =? AND EXTEND =? ", new String[]{"4", iPoint + "", "1"}, null, null, null);
			if (null != mCursor) {
				if (mCursor.moveToLast()) {
					String extend;
					// The marker's DATE is the time its count was recorded, read as milliseconds.
					long time = mCursor.getLong(mCursor.getColumnIndex("DATE"));
					pointCount = super.query2(null, "TYPE =? AND CONTENT =? ", new String[]{"5", iPoint + ""}, null, null, null);
					if (null != pointCount && pointCount.moveToLast()) {
						UploadData dataUsage = dao.readLast(pointCount);
						Date curdate = new Date();
						Date date = new Date(Long.parseLong(dataUsage.getDate()));
						if (date.getDate() != curdate.getDate() || date.getMonth() != curdate.getMonth() || date.getYear() != curdate.getYear()) {
							// On a new day the duration starts from the time since the marker
							// alone.
							extend = "1-" + (System.currentTimeMillis() - time) + "-0-" + System.currentTimeMillis();
							insertEntries(new UploadData(
									System.currentTimeMillis() + "", iPoint + "", extend, 5));
							deleteWhere("TYPE =? ", new String[]{"4"});
						} else {
							String[] split = dataUsage.getExtend().split("-");
							int count = Integer.parseInt(split[0]);
							long zhactualpage = Long.parseLong(split[1]);
							long averkztime = Long.parseLong(split[2]);
							long time1 = Long.parseLong(split[3]);
							// Only the duration grows. For example, a stored 5000 with the marker
							// 3000 ms ago gives 8000, while count, average and last time stay
							// unchanged.
							long zactualpage = zhactualpage + System.currentTimeMillis() - time;
							extend = count + "-" + zactualpage + "-" + averkztime + "-" + time1;
							dataUsage.setExtend(extend);
							updateEntities(dao, dataUsage);
						}
					} else {
						extend = "1-" + (System.currentTimeMillis() - time) + "-0-" + System.currentTimeMillis();
						insertEntries(new UploadData(System.currentTimeMillis() + "", iPoint + "", extend, 5));
					}
					// The marker is removed after use so its time is added only once.
					deleteByIds(mCursor.getLong(mCursor.getColumnIndex("ID")));
				}
			}
		} catch (Exception e) {
			Logger.logError("SQLiteStorageEntry", "updateCountPointUsageByPointType() " + e.getMessage());
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}
			if (null != pointCount) {
				pointCount.close();
			}
		}
	}
	
	

}
