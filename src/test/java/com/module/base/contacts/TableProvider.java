package com.module.base.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test provider over an in-memory SQLite database: a URI's path names the table ("data/phones"
 * is data_phones, no path is the authority), a numeric last segment selects that _id. Tests
 * create the tables (or views) they need in db.
 */
public class TableProvider extends ContentProvider {
	public final SQLiteDatabase db = SQLiteDatabase.create(null);

	public static TableProvider install(String authority) {
		return Robolectric.setupContentProvider(TableProvider.class, authority);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private static String table(Uri uri) {
		List<String> names = new ArrayList<String>();
		for (String s : uri.getPathSegments()) {
			if (!TextUtils.isDigitsOnly(s)) {
				names.add(s);
			}
		}
		return names.isEmpty() ? uri.getAuthority() : TextUtils.join("_", names);
	}

	private static String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		if (last == null || !TextUtils.isDigitsOnly(last)) {
			return selection;
		}
		return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(table(uri), projection, where(uri, selection), args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete(table(uri), where(uri, selection), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
