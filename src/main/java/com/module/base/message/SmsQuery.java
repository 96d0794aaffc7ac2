package com.module.base.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS queries of the current screens: MessageEngine plus id paging and deleting a message by
 * its number and text.
 */
public class SmsQuery extends MessageEngine {
	private static final Uri SMS = Uri.parse("content://sms");

	public SmsQuery(Context context) {
		super(context);
	}

	/**
	 * Message ids, newest first, for paging with getMessageItemsRange.
	 */
	public ArrayList<Integer> getMessageIds(Context context) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SMS, new String[] { "_id" }, null, null, "date desc");
			while (cursor != null && cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
		} finally {
			CursorCloser.close(cursor);
		}
		return ids;
	}

	/**
	 * The messages of ids[from..to] (both inclusive, cut at the end of the list); null once from is
	 * past the end.
	 */
	public ArrayList<MessageItem> getMessageItemsRange(Context context, List<Integer> ids, int from, int to) {
		if (ids == null || from >= ids.size()) {
			return null;
		}
		StringBuilder in = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (int i = from; i <= to && i < ids.size(); i++) {
			in.append(in.length() == 0 ? "?" : ",?");
			args.add(String.valueOf(ids.get(i)));
		}
		Cursor cursor = context.getContentResolver().query(SMS, null, "_id in (" + in + ")",
				args.toArray(new String[args.size()]), "date desc");
		return cursor == null ? new ArrayList<MessageItem>() : readMessages(cursor, null);
	}

	/**
	 * Deletes the messages from this number (last nine digits) with this text; the time of a
	 * logged message is when it was sent, not when the box stored it, so it is not matched.
	 */
	public static int deleteMessage(Context context, String address, String body, long timestamp) {
		if (address != null && address.length() > 9) {
			address = address.substring(address.length() - 9);
		}
		return context.getContentResolver().delete(SMS, "address like ? and body = ?",
				new String[] { "%" + address, body });
	}
}
