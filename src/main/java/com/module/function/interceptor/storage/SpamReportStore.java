package com.module.function.interceptor.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import project.rising.storage.table.SpamReportTableMetaData;

/**
 * Texts the user has reported as spam (a message body or a number), each with its kind.
 */
public class SpamReportStore extends BaseDao {

	public SpamReportStore(String name, Listener listener) throws Exception {
		super(name, listener);
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
	}

	@Override
	protected String getCreateSql() {
		return SpamReportTableMetaData.createTableSql().toString();
	}

	public long add(String content, int type) {
		ContentValues values = new ContentValues();
		values.put(SpamReportTableMetaData.CONTENT, content);
		values.put(SpamReportTableMetaData.TYPE, type);
		return insert2(null, values);
	}

	public boolean contains(String content, int type) {
		Cursor cursor = query2(new String[] { SpamReportTableMetaData.ID }, SpamReportTableMetaData.CONTENT + "=? AND "
				+ SpamReportTableMetaData.TYPE + "=?", new String[] { content, String.valueOf(type) }, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public int remove(String content, int type) {
		return deleteWhere(SpamReportTableMetaData.CONTENT + "=? AND " + SpamReportTableMetaData.TYPE + "=?",
				new String[] { content, String.valueOf(type) });
	}
}
