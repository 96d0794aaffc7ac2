package com.module.function.anticharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsExchangeTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<DataCollectEngine> received = new ArrayList<DataCollectEngine>();

	@Test
	public void theCarrierQueryIsSentAndItsReplyRead() throws Exception {
		SmsExchange exchange = new SmsExchange(context, new SmsListener() {
			@Override
			public void onSms(DataCollectEngine sms) {
				received.add(sms);
			}
		});
		exchange.queryByQueryCode2("TCYL");
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10010", sent.getDestinationAddress());
		assertEquals("TCYL", sent.getText());

		// the reply lands in the inbox and the store tells the observer
		List<DataCollectEngine> replies = new ArrayList<DataCollectEngine>();
		SmsBaseModelObserver observer = new SmsBaseModelObserver(new Handler(Looper.getMainLooper()), context);
		observer.setMessages(replies);
		Robolectric.setupContentProvider(Inbox.class, "sms");
		observer.onChange(false);
		assertEquals(1, replies.size());
		assertEquals("10010", replies.get(0).address);
		assertEquals("您本月套餐剩余国内流量120M", replies.get(0).body);
		assertEquals(3000L, replies.get(0).date);

		scan(exchange, false);
		assertEquals("10010", received.get(0).address);
		scan(exchange, true);
		assertEquals("106575", received.get(0).address);
	}

	/** A scan gives the matching messages, then an empty one. */
	private void scan(SmsExchange exchange, boolean serviceNumbers) throws InterruptedException {
		received.clear();
		if (serviceNumbers) {
			exchange.start3();
		} else {
			exchange.start2();
		}
		for (int i = 0; i < 300 && (received.isEmpty() || received.get(received.size() - 1).address != null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(2, received.size());
		assertNull(received.get(1).address);
	}

	/** The phone's SMS store, holding a carrier reply, a service message and a friend's message. */
	public static class Inbox extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "address", "body", "date" });
			cursor.addRow(new Object[] { "10010", "您本月套餐剩余国内流量120M", 3000L });
			cursor.addRow(new Object[] { "106575", "您已订购游戏包，5元/月", 2000L });
			cursor.addRow(new Object[] { "13800138000", "晚上见", 1000L });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
