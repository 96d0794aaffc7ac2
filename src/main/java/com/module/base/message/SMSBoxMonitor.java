package com.module.base.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.module.base.calllog.EngineUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports each message that appears in the SMS inbox after start() to the listener (GETTING with
 * a MessageItem). While monitorEnabled is false, new messages are passed over, so messages the
 * app writes back itself (restores, moves) are not taken for received ones.
 */
public class SMSBoxMonitor {
	public static boolean monitorEnabled = true;

	private static final Uri INBOX = Uri.parse("content://sms/inbox");
	private final Context context;
	private final MessageListener listener;
	private SmsObserver observer;
	private Set<Long> known;

	public SMSBoxMonitor(Context context, MessageListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start() {
		if (observer == null) {
			check();
			observer = new SmsObserver(this);
			context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
		}
	}

	public void stop() {
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	/**
	 * Compares the inbox's ids with those of the last check and reports the rows that are new.
	 * The provider hands a deleted newest id out again, so ids are compared as a set, not against
	 * the highest one.
	 */
	synchronized void check() {
		Set<Long> ids = new HashSet<Long>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(INBOX, new String[] { "_id" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
		} finally {
			CursorCloser.close(cursor);
		}
		Set<Long> before = known;
		known = ids;
		if (before == null || !monitorEnabled) {
			return;
		}
		for (Long id : ids) {
			if (!before.contains(id)) {
				report(id);
			}
		}
	}

	private void report(long id) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(INBOX, new String[] { "address", "body", "read", "date" },
					"_id=?", new String[] { String.valueOf(id) }, null);
			if (cursor != null && cursor.moveToNext()) {
				listener.onStateChanged(EngineUtils.ASYN_TGET_STATE.GETTING, new MessageItem(id, "",
						cursor.getString(0), cursor.getString(1), cursor.getInt(2), 1, cursor.getLong(3)));
			}
		} finally {
			CursorCloser.close(cursor);
		}
	}
}
