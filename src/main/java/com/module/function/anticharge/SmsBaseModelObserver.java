package com.module.function.anticharge;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.List;

/**
 * Watches the SMS store: when a carrier's reply arrives it is read into the messages list (newest
 * first) and the handler is told (message 0).
 */
public class SmsBaseModelObserver extends ContentObserver {

	private final Handler handler;
	private final Context context;
	private List<DataCollectEngine> messages;
	private long lastDate;

	public SmsBaseModelObserver(Handler handler, Context context) {
		super(handler);
		this.handler = handler;
		this.context = context;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = context.getContentResolver().query(SmsExchange.INBOX,
				new String[] { "address", "body", "date" }, null, null, "date DESC");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				DataCollectEngine sms = SmsExchange.read(cursor);
				if (sms.date > lastDate && isFromCarrier(sms) && messages != null) {
					lastDate = sms.date;
					messages.add(0, sms);
					handler.sendEmptyMessage(0);
				}
			}
		} finally {
			cursor.close();
		}
	}

	private static boolean isFromCarrier(DataCollectEngine sms) {
		for (String number : SmsExchange.NUMBERS) {
			if (sms.address != null && sms.address.startsWith(number)) {
				return true;
			}
		}
		return false;
	}
}
