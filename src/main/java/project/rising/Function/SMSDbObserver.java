package project.rising.Function;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import project.rising.Interface.OutGoingSMSListener;

/**
 * Watches the SMS store for messages the user sends. Each new sent message is handed to the
 * listener (columns _id, thread_id, address, person, type, date, body); a message whose id the
 * listener hands back was recorded in the app's own log and is removed from the store.
 */
public class SMSDbObserver extends ContentObserver {
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final String[] COLUMNS = {"_id", "thread_id", "address", "person", "type", "date", "body"};
	private final Context mContext;
	private final OutGoingSMSListener mListener;
	private long mLastId = -1;

	public SMSDbObserver(Context context, Handler handler, OutGoingSMSListener listener) {
		super(handler);
		mContext = context;
		mListener = listener;
		// Messages sent before the watch began are not handed on.
		Cursor cursor = context.getContentResolver().query(SMS_URI, new String[] {"_id"}, null, null, "_id DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mLastId = cursor.getLong(0);
			}
			cursor.close();
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = mContext.getContentResolver().query(SMS_URI, COLUMNS,
				"type=? AND _id>?", new String[] {"2", String.valueOf(mLastId)}, "_id ASC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				mLastId = cursor.getLong(0);
				int id = mListener.OutGoingSMSEventL(cursor);
				if (id != 0) {
					mContext.getContentResolver().delete(Uri.withAppendedPath(SMS_URI, String.valueOf(id)), null, null);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
