/*
 * Stores encrypted-file records in a SQLite table through BaseDao, looked up by the plain Path
 * column. save turns a PrivacyDataInfo into a DataEncryptInfo row and inserts it, or updates the
 * row with the same path. queryByType reads rows back into PrivacyDataInfo objects, and
 * deleteByPath removes rows by path.
 */
package com.module.function.vip.crypt.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.module.function.vip.crypt.model.DataEncryptInfo;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.impl.DataEncryptTableMetaData;
import com.module.base.registry.Listener;
import com.module.sqlite.storage.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class DataEncryptStorage extends BaseDao {
	
	public DataEncryptStorage(String tableName, Listener listeners) throws Exception {
		super(tableName, listeners);
	}
	
	private void updateRecord(long id, DataEncryptInfo record) {
		ContentValues values = this.toContentValues(record);
		update2(values, "ID=?", new String[]{String.valueOf(id)});
	}
	
	private void insertRecord(DataEncryptInfo record) {
		ContentValues values = toContentValues(record);
		insert2(null, values);
	}
	
	/**
	 * Returns the ID of the first row whose Path matches, or -1 when none does; the cursor is
	 * closed in both cases.
	 */
	private long findIdByPath(DataEncryptInfo record) {
		Cursor cursor = query2(getColumns(), "Path=?", new String[]{record.path}, null, null, null);
		long ret = -1;
		if (cursor.moveToFirst()) {
			ret = cursor.getLong(cursor.getColumnIndex("ID"));
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * Resets id, parent and state to 0 and keeps only the name and plain path; the encrypted path
	 * is not stored but rebuilt on read.
	 */
	private DataEncryptInfo toRecord(PrivacyDataInfo info, String type) {
		DataEncryptInfo record = new DataEncryptInfo();
		record.id = 0;
		record.type = type;
		record.name = info.getName();
		record.path = info.getPath();
		record.parent = 0;
		record.state = 0;
		return record;
	}
	
	private PrivacyDataInfo toPrivacyDataInfo(DataEncryptInfo record) {
		PrivacyDataInfo ret = new PrivacyDataInfo();
		ret.setName(record.name);
		ret.setPath(record.path);
		// Rebuilt as path, dot, type: path /sd/a.jpg with type ENC_PHOTO gives
		// /sd/a.jpg.ENC_PHOTO, the form the file scanner collects.
		ret.setEncryptedPath(record.path + "." +record.type);
		return ret;
	}

	public ContentValues toContentValues(DataEncryptInfo info) {
		ContentValues values = new ContentValues();
		// A null record yields empty values; ID is never written here, so updates keep the row's
		// existing key.
		if (info != null) {
			values.put("Name", info.name);
			values.put("Parent", info.parent);
			values.put("Path", info.path);
			values.put("State", info.state);
			values.put("Type", info.type);
		}
		return values;
	}

	ArrayList<PrivacyDataInfo> readInfos(Cursor cursor) {
		ArrayList<PrivacyDataInfo> ret = new ArrayList<>();
		// One record object is reused for every row; this works because toPrivacyDataInfo copies
		// its fields into a fresh object each time.
		DataEncryptInfo dataRecord = new DataEncryptInfo();
		while (cursor.moveToNext()) {
			// Columns are read by position, so this order must match getColumns: ID, Name, Type,
			// Path, State, Parent.
			dataRecord.id = cursor.getLong(0);
			dataRecord.name = cursor.getString(1);
			dataRecord.type = cursor.getString(2);
			dataRecord.path = cursor.getString(3);
			dataRecord.state = cursor.getInt(4);
			dataRecord.parent = cursor.getInt(5);

			PrivacyDataInfo res = toPrivacyDataInfo(dataRecord);
			ret.add(res);
		}
		return ret;
	}
	
	public ArrayList<PrivacyDataInfo> queryByType(String type) {
		Cursor cursor = query2(getColumns(), "Type=? ", new String[]{type}, null, null, null);
		ArrayList<PrivacyDataInfo> ret = readInfos(cursor);
		cursor.close();
		return ret;
	}

	@Override
	protected void createTables(SQLiteDatabase db) {

	}

	@Override
	protected String getCreateSql() {
		return DataEncryptTableMetaData.createTableSql().toString();
	}

	public void save(PrivacyDataInfo info, String type) {
		DataEncryptInfo dataRecord = toRecord(info, type);
		// Saving the same path again overwrites name, type, state and parent on the existing row
		// instead of adding another.
		long idFind = findIdByPath(dataRecord);
		if (idFind == -1) {
			insertRecord(dataRecord);
		}
		else {
			updateRecord(idFind, dataRecord);
		}
	}

	public void saveAll(List<PrivacyDataInfo> data, String type) {
		for (PrivacyDataInfo info : data) {
			save(info, type);
		}
	}

	public String[] getColumns() {
		String[] columns = new String[]{"ID", "Name", "Type", "Path", "State", "Parent"};
		return columns;
	}

	public int deleteByPath(PrivacyDataInfo info, String type) {
		DataEncryptInfo ret = toRecord(info, type);
		// The type argument does not narrow the match; every row with this path is removed.
		return deleteWhere("Path=?", new String[]{ret.path});
	}
}
