package com.module.base.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.module.base.contacts.ContactsEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the system call log. Numbers are matched on their last nine digits, as the SMS
 * queries do. With a ContactsEngine, rows without a cached name get the contact's name.
 */
public class CallLogManager {

	/**
	 * Gets each row loaded by query().
	 */
	public interface Handler {
		void handle(CallLogItem callLog);
	}

	private static final String[] COLUMNS = { CallLog.Calls._ID, CallLog.Calls.NUMBER,
			CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE,
			CallLog.Calls.DURATION };

	private final Context context;
	private final ContactsEngine contacts;
	private List<CallLogItem> loaded = new ArrayList<CallLogItem>();

	public CallLogManager(Context context) {
		this(context, null);
	}

	public CallLogManager(Context context, ContactsEngine contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	public static void dialNumber(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public List<ICallLogItem> getAllCallLogs() {
		return new ArrayList<ICallLogItem>(read(null, null));
	}

	public List<ICallLogItem> getCallLogsByNumber(String number) {
		return new ArrayList<ICallLogItem>(read(CallLog.Calls.NUMBER + " like ?",
				new String[] { "%" + lastDigits(number) }));
	}

	/**
	 * Row ids, newest first, for paging with getCallLogItemsRange.
	 */
	public ArrayList<Integer> getCallLogIds(Context context) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls._ID }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			while (cursor != null && cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * The rows of ids[from..to] (both inclusive, cut at the end of the list); null once from is
	 * past the end.
	 */
	public List<ICallLogItem> getCallLogItemsRange(Context context, List<Integer> ids, int from, int to) {
		if (ids == null || from >= ids.size()) {
			return null;
		}
		StringBuilder in = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (int i = from; i <= to && i < ids.size(); i++) {
			in.append(in.length() == 0 ? "?" : ",?");
			args.add(String.valueOf(ids.get(i)));
		}
		return new ArrayList<ICallLogItem>(read(CallLog.Calls._ID + " in (" + in + ")",
				args.toArray(new String[args.size()])));
	}

	/**
	 * Loads every row for forEachCallLog and returns how many there are.
	 */
	public int query() {
		loaded = read(null, null);
		return loaded.size();
	}

	public void forEachCallLog(Handler handler) {
		for (CallLogItem item : loaded) {
			handler.handle(item);
		}
	}

	public int count() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls._ID }, null, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void insertCallLog(ICallLogItem item) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, item.getPhoneNO());
		values.put(CallLog.Calls.DATE, item.getDate());
		values.put(CallLog.Calls.TYPE, item.getType());
		values.put(CallLog.Calls.DURATION, item.getDuration());
		values.put(CallLog.Calls.NEW, 0);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	public int deleteCallLogsByNumber(String number) {
		return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				CallLog.Calls.NUMBER + " like ?", new String[] { "%" + lastDigits(number) });
	}

	private List<CallLogItem> read(String selection, String[] args) {
		List<CallLogItem> items = new ArrayList<CallLogItem>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, COLUMNS,
					selection, args, CallLog.Calls.DEFAULT_SORT_ORDER);
			while (cursor != null && cursor.moveToNext()) {
				CallLogItem item = new CallLogItem();
				item.setId(cursor.getLong(0));
				item.setPhoneNO(cursor.getString(1));
				String name = cursor.getString(2);
				if (TextUtils.isEmpty(name) && contacts != null && item.getPhoneNO() != null) {
					name = contacts.findNameByPhone(item.getPhoneNO());
				}
				item.setName(name);
				item.setDate(cursor.getLong(3));
				item.setDateStr(format.format(new Date(item.getDate())));
				item.setType(cursor.getInt(4));
				item.setDuration(cursor.getLong(5));
				items.add(item);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	private static String lastDigits(String number) {
		if (number != null && number.length() > 9) {
			return number.substring(number.length() - 9);
		}
		return number;
	}
}
