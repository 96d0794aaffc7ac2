package com.module.function.anticharge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

/**
 * The charge assistant's SMS traffic: sends the carriers' query codes and scans the inbox for the
 * carriers' replies (start2) or for the paid service numbers starting with 106 (start3). Each
 * scan hands the listener its messages, newest first, on the main thread, then an empty message.
 */
public class SmsExchange {

	static final Uri INBOX = Uri.parse("content://sms/inbox");
	/** China Mobile, China Unicom, China Telecom, with their balance and package query codes. */
	static final String[] NUMBERS = { "10086", "10010", "10001" };
	private static final String[] BALANCE_CODES = { "cxye", "ye", "ZHYE" };
	private static final String[] PACKAGE_CODES = { "cxyl", "TCYL", "TCCX" };

	private final Context context;
	private final SmsListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SmsExchange(Context context, SmsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Scans for the carriers' messages. */
	public void start2() {
		scan(NUMBERS);
	}

	/** Scans for the messages of paid service numbers. */
	public void start3() {
		scan(new String[] { "106" });
	}

	/** Sends a balance or package query code to the carrier it belongs to; unknown codes are not sent. */
	public void queryByQueryCode2(String code) {
		for (int i = 0; i < NUMBERS.length; i++) {
			if (BALANCE_CODES[i].equalsIgnoreCase(code) || PACKAGE_CODES[i].equalsIgnoreCase(code)) {
				SmsManager.getDefault().sendTextMessage(NUMBERS[i], null, code, null, null);
				return;
			}
		}
	}

	private void scan(final String[] prefixes) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = context.getContentResolver().query(INBOX,
						new String[] { "address", "body", "date" }, null, null, "date DESC");
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							DataCollectEngine sms = read(cursor);
							for (String prefix : prefixes) {
								if (sms.address != null && sms.address.startsWith(prefix)) {
									post(sms);
									break;
								}
							}
						}
					} finally {
						cursor.close();
					}
				}
				post(new DataCollectEngine());
			}
		}, "SmsExchange").start();
	}

	private void post(final DataCollectEngine sms) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSms(sms);
			}
		});
	}

	/** The message at the cursor (columns address, body, date). */
	static DataCollectEngine read(Cursor cursor) {
		DataCollectEngine sms = new DataCollectEngine();
		sms.address = cursor.getString(cursor.getColumnIndex("address"));
		sms.body = cursor.getString(cursor.getColumnIndex("body"));
		sms.date = cursor.getLong(cursor.getColumnIndex("date"));
		return sms;
	}
}
