package com.module.base.message;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.module.base.calllog.EngineUtils;
import com.module.base.contacts.ContactsEngine;
import com.module.function.spamfilter.SpamFilterCommon$TImportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能： 短信,彩信辅助类
 */
public class MessageEngine extends Handler {

	/**
	 * Used by the instance methods for content resolver queries and inserts; the static methods
	 * ignore it and take their own Context.
	 */
	private Context context;
	private static SmsObserver observer = null;
	private static SMSBoxMonitor monitor = null;
	private static int sequence = 0;
	public MessageEngine(Context context) {
		// Binding to the main looper makes every listener callback from handleMessage run on the
		// UI thread, whichever thread reads the cursor.
		super(Looper.getMainLooper());
		this.context = context;
	}

	/**
	 * 统计带有地址的短信息条数
	 * 
	 * @param context
	 * @return
	 */
	public static int countSms(Context context) {
		Cursor cursor = null;
		int total = 0;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms"), null, null, null, null);
			// Only rows with a non-null address are counted; if the query returns null, the
			// resulting exception is caught and 0 is returned.
			while (cursor.moveToNext()) {
				if (cursor.getString(cursor.getColumnIndex("address")) != null) {
					total++;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorCloser.close(cursor);
		}
		return total;
	}

	/**
	 * 1、读取会话中所有的Address（复数） 2、获取当前会话中最新一条信息的Body
	 */
	public static ArrayList<SpamFilterCommon$TImportData> loadConversations(
			Context context, String category, String category_tw) {
		Cursor cursor = null;
		Cursor cursor2 = null;
		ArrayList<SpamFilterCommon$TImportData> list = new ArrayList<SpamFilterCommon$TImportData>();
		// The "simple=true" parameter asks the provider for its thread list, one row per
		// conversation.
		Uri address_uri = Uri.parse("content://mms-sms/conversations").buildUpon().appendQueryParameter("simple", "true").build();

		Uri worker_uri = Uri.parse("content://mms-sms/canonical-addresses");
		String[] columus = new String[] { "_id", "date", "message_count",
				"recipient_ids", "snippet", "snippet_cs", "read", "error",
				"has_attachment" };
		
		try {
			// Sorting by "date desc" puts the newest conversation first in the returned list.
			cursor = context.getContentResolver().query(address_uri, columus, null, null, " date desc ");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Indexes follow the columus projection: 1 is date, 3 is recipient_ids and 4
					// is snippet.
					String date = cursor.getString(1);
					String recipient_id = cursor.getString(3);
					String snippet = cursor.getString(4);

					SpamFilterCommon$TImportData importData = new SpamFilterCommon$TImportData();
					importData.tag = snippet;
					// Resolves the conversation's recipient id to its canonical address row.
					cursor2 = context.getContentResolver().query(worker_uri,new String[]{"_id", "address" }, "_id=?", new String[] { recipient_id }, null);

					if (cursor2.getCount() > 0) {
						cursor2.moveToFirst();
						// displayName receives the raw number and address receives the contact
						// name found for the normalized number, so "+86-13812345678" is looked up
						// as "13812345678".
						importData.displayName = cursor2.getString(1);
						importData.address = lookupContactName(context,							importData.displayName.replace("+86", "").replace("-", ""));

						// With "hh" the hour is 01 to 12 and there is no am/pm marker, so 14:05:09
						// on a given day formats as ...020509.
						SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddhhmmss");
						Long long_dtata = Long.parseLong(date);
						Date d1 = new Date(long_dtata);
						importData.remark = sdf.format(d1);
						importData.importTime = Long.parseLong(date);
						// When no contact matches, the caller's category strings are stored in
						// address and category instead.
						if (importData.address == null|| "".equals(importData.address)) {
							importData.address = category;
							importData.category = category_tw;
						}
					}
					// cursor2 is closed on each pass, so the finally block only deals with the
					// last one.
					cursor2.close();
					// Conversations whose canonical address was not found are dropped.
					if (importData.displayName != null&& !"".equals(importData.displayName)) {
						list.add(importData);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			// Any failure ends the scan early but still returns the conversations gathered so far.
			Log.e("error", e.toString());
		} finally {
			CursorCloser.close(cursor2);
			CursorCloser.close(cursor);
		}

		return list;
	}

	/**
	 * 读取游标中的信息列表，每隔一秒通过listener分批回报进度
	 * 
	 * @param cursor
	 * @param listener
	 * @return
	 */
	ArrayList<MessageItem> readMessages(Cursor cursor,MessageListener listener) {
		// Holds every kept row; tmpList collects the current batch, which is flushed once a second
		// has passed since the last flush.
		ArrayList<MessageItem> list = new ArrayList<MessageItem>();
		long time = System.currentTimeMillis();
		List<MessageItem> tmpList = new ArrayList<MessageItem>();
		while (cursor.moveToNext()) {
			long smsid = cursor.getLong(cursor.getColumnIndex("_id"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String body = cursor.getString(cursor.getColumnIndex("body"));
			int read = cursor.getInt(cursor.getColumnIndex("read"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			long date = cursor.getLong(cursor.getColumnIndex("date"));

			if (address != null) {
				address = address.replace("+86", "").replace("-", "");
			}
			// Keeps types 1, 2 and 6 (inbox, sent and queued in the Telephony SMS type values) and
			// skips the rest.
			if (type == 1 || type == 2
					|| type == 6) {

				// lookupDisplayNames always returns at least one element, so get(0) is safe and
				// takes the first matching contact or "".
				String displayName = lookupDisplayNames(address).get(0);
				if (TextUtils.isEmpty(displayName)) {
					displayName = "";
				}
					tmpList.add(new MessageItem(smsid, displayName, address,
							body, read, type, date));
			}
			// With a null listener the timer is never reset, so after the first second each kept
			// row is moved into list at once; the returned list is the same.
			long use = System.currentTimeMillis() - time;
			if (use >= 1000) {
				// The batch is copied because tmpList is cleared right after, and the listener
				// receives the list later on the main thread.
				List<MessageItem> tmp = new ArrayList<MessageItem>(tmpList);
				list.addAll(tmp);
				if (listener != null) {
					Message msg = obtainMessage(902);
					Object[] object = new Object[] { listener, tmp };
					time = System.currentTimeMillis();
					msg.obj = object;
					msg.sendToTarget();
				}
				tmpList.clear();
			}
		}
		// Sends the final partial batch. tmpList is passed without copying because it is not
		// cleared again.
		if (tmpList.size() > 0) {
			list.addAll(tmpList);
			if (listener != null) {
				Message msg = obtainMessage(902);
				Object[] object = new Object[] { listener, tmpList };
				msg.obj = object;
				msg.sendToTarget();
			}
		}
		// Closes the caller's cursor; the callers also close it in their finally blocks.
		cursor.close();
		return list;
	}

	/**
	 * 删除指定编号的短信息
	 * 
	 * @param context
	 * @param smsId
	 */
	public static void deleteSms(Context context, long smsId) {
		String where = "_id=?";
		String[] selectionArgs = { String.valueOf(smsId) };
		context.getContentResolver().delete(Uri.parse("content://sms"), where,
				selectionArgs);
	}

	/**
	 * 插入短信息
	 * 
	 * @param context
	 * @param data
	 */
	public static void insertSms(Context context, MessageItem data) {
		ContentValues values = new ContentValues();
		values.put("address", data.getAddress());
		// The date is stored as a string of epoch milliseconds, and status 0 is used here while
		// the other insert helpers use -1.
		values.put("date", String.valueOf(data.getDate()));
		values.put("read", data.getRead());
		values.put("status", 0);
		values.put("type", data.getType());
		values.put("body", data.getBody());
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	/**
	 * 打开写短信界面
	 * 
	 * @param context
	 * @param phone
	 */
	public static void openSmsCompose(Context context, String phone) {
		try {
			Uri smsToUri = Uri.parse("smsto:" + phone);
			Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			mIntent.putExtra("address", phone);
			mIntent.setType("vnd.android-dir/mms-sms");
			context.startActivity(mIntent);
		} catch (Exception e) {
			Log.i("Error", e.toString());
		}
	}

	/**
	 * 接收到短信息后
	 * 
	 * @param context
	 * @param address
	 * @param body
	 * @param time
	 */
	public static void insertInboxSms(Context context, String address,
			String body, long time) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", String.valueOf(time));
		values.put("read", 0);
		values.put("status", -1);
		// Type 1 with read 0 stores the message as an unread inbox entry.
		values.put("type", 1);
		values.put("body", body);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	/**
	 * Works like insertInboxSms, but the caller chooses the type.
	 */
	public static void insertSmsWithType(Context context, String address,
			String body, long time, int type) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", String.valueOf(time));
		values.put("read", 0);
		values.put("status", -1);
		values.put("type", type);
		values.put("body", body);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	/**
	 * Instance form of insertSmsWithType; sendSms uses it with type 2 to keep a sent copy.
	 */
	private void saveSms(String address, String body, long time, int type) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", String.valueOf(time));
		values.put("read", 0);
		values.put("status", -1);
		values.put("type", type);
		values.put("body", body);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	private static String lookupContactName(Context context, String phone) {
		// "" when no contact has this number.
		return new ContactsEngine(context).findNameByPhone(phone);
	}

	/**
	 * 根据联系电话得到多个显示姓名
	 * 
	 * @param phone
	 * @return
	 */
	private List<String> lookupDisplayNames(String phone) {
		Cursor cursor = null;
		// Keeps the last nine digits, so "13812345678" becomes "812345678" and the pattern
		// "%812345678" matches stored numbers with any prefix.
		if (phone != null && !"".equals(phone) && phone.length() > 9)
			phone = phone.substring(phone.length() - 9, phone.length());
		List<String> names = new ArrayList<String>();
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? ",
					new String[] { "%" + phone }, null);
			while (cursor.moveToNext()) {
				String name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				names.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorCloser.close(cursor);
		}
		// An empty result becomes a list with one "", so callers can read index 0 without checking
		// the size.
		if (names.size() == 0) {
			names.add("");
		}
		return names;
	}

	/**
	 * 删除所有的短信息
	 * 
	 * @param context
	 * @return
	 */
	public static boolean deleteAllSms(Context context) {
		Uri uri = Uri.parse("content://sms");
		// Deletes every SMS row and returns true only if at least one row was removed.
		return context.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * 扫描短信息，遍历短信箱数据
	 * 
	 * @param context
	 */
	public static void scanSms(Context context) {
		Cursor cursor = null;
		try {
			// 通过Uri.parse指定SMS的URI
			Uri uri = Uri.parse("content://sms");
			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			// Walks every row without reading columns, so the method has no result.
			while (cursor.moveToNext()) {
				// 仅遍历，不读取内容
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得所有的短信息
	 * 
	 * @return
	 */
	public List<MessageItem> getAllMessages() {
		List<MessageItem> list = new ArrayList<MessageItem>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms"), null, null, null, null);
			// A null listener means no progress messages are posted. There is no catch here, so
			// query failures reach the caller.
			list = readMessages(cursor, null);
		} finally {
			CursorCloser.close(cursor);
		}
		return list;
	}

	/**
	 * 根据号码取得短信息
	 * 
	 * @param phone
	 * @return
	 */
	public List<MessageItem> getMessagesByAddress(String phone) {
		Cursor cursor = null;
		// Same nine-digit suffix rule as lookupDisplayNames, so numbers stored with or without a
		// country code match.
		if (phone != null && !"".equals(phone) && phone.length() > 9)
			phone = phone.substring(phone.length() - 9, phone.length());
		List<MessageItem> list = new ArrayList<MessageItem>();
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms"),
					null,
					"address like ?", new String[] { "%" + phone }, null);
			list = readMessages(cursor, null);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		} finally {
			CursorCloser.close(cursor);
		}
		return list;
	}
	
	/**
	 * 根据号码和内容取得短信息
	 * 
	 * @param phone
	 * @param body
	 * @return
	 */
	public List<MessageItem> getMessagesByAddressAndBody(String phone,String body) {
		Cursor cursor = null;
		if (phone != null && !"".equals(phone) && phone.length() > 9)
			phone = phone.substring(phone.length() - 9, phone.length());
		List<MessageItem> list = new ArrayList<MessageItem>();
		try {
			cursor = context.getContentResolver().query( Uri.parse("content://sms"),
					null,
					"address like ? and body = ? ",
					new String[] { "%" + phone, String.valueOf(body) }, null);
			list = readMessages(cursor, null);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		} finally {
			CursorCloser.close(cursor);
		}
		return list;
	}

	/**
	 * 发送短信
	 * 
	 * @param info
	 * @param withSave
	 */
	public void sendSms(MessageItem info, boolean withSave) {
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(),
				0);
		// Long bodies are split into parts that fit one SMS, and each part is sent on its own with
		// the same sent PendingIntent.
		List<String> divide = smsManager.divideMessage(info.getBody());
		for (String text : divide) {
			smsManager.sendTextMessage(info.getAddress(), null, text, pi, null);
		}
		// One copy with the full body is saved as type 2 right after the send calls, without
		// waiting for the send result.
		if (withSave)
			saveSms(info.getAddress(), info.getBody(), new Date().getTime(),
					2);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes 902 and 903 expect an Object[] of {listener, payload}, while 901 and 904 expect
		// the listener itself as obj. Other codes are ignored.
		switch (msg.what) {
		case 901:
			MessageListener start = (MessageListener) msg.obj;
			start.onStateChanged(EngineUtils.ASYN_TGET_STATE.START, null);
			break;
		case 902:
			Object[] progress = (Object[]) msg.obj;
			MessageListener callBack = (MessageListener) progress[0];
			callBack.onStateChanged(EngineUtils.ASYN_TGET_STATE.PROGRESS, progress[1]);
			break;
		case 903:
			Object[] params = (Object[]) msg.obj;
			MessageListener callBack2 = (MessageListener) params[0];
			callBack2.onStateChanged(EngineUtils.ASYN_TGET_STATE.FINISH, params[1]);
			break;
		case 904:
			MessageListener error = (MessageListener) msg.obj;
			error.onStateChanged(EngineUtils.ASYN_TGET_STATE.ERROR, null);
			break;
		}
	}
}
