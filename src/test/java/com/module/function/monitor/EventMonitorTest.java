package com.module.function.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.module.base.contacts.TableProvider;
import com.module.base.message.SMSBoxMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventMonitorTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> log = new ArrayList<String>();

	class Probe extends EventHandler {
		final String name;
		int answer;

		Probe(String name, int mask, int order, int answer) {
			this.name = name;
			this.eventMask = mask;
			this.priority = order;
			this.answer = answer;
		}

		@Override
		public int handle(int event, Object data) {
			Object shown = data instanceof EventRecord ? ((EventRecord) data).number + "/" + ((EventRecord) data).body : data;
			log.add(name + " " + Integer.toHexString(event) + " " + shown);
			return answer;
		}
	}

	private void phoneState(String state, String number) {
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callEventsGoByMaskAndTurnUntilAHandlerStopsThem() {
		EventMonitor monitor = new EventMonitor(context);
		monitor.addListener(new Probe("late", 0xA, 3, 0));
		monitor.addListener(new Probe("first", 0x8, 1, 0));
		monitor.addListener(new Probe("idle", 0x2, 2, 0));
		monitor.addListener(new Probe("stopper", 0x8, 2, 7));

		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

		assertEquals(Arrays.asList("first 8 13800138000", "stopper 8 13800138000", "idle 2 ", "late 2 "), log);
	}

	/** A dropped SMS: its broadcast is aborted, and where it still reaches the inbox it is deleted. */
	@Test
	public void smsGoesToHandlersOnceAndIsDroppedOnTheirWord() {
		TableProvider sms = TableProvider.install("sms");
		sms.db.execSQL("create table sms(_id integer primary key, address, body, read, date, type)");
		sms.db.execSQL("create view inbox as select * from sms where type = 1");
		EventMonitor monitor = new EventMonitor(context);
		Probe filter = new Probe("filter", 0x2020, 2, 3);
		monitor.addListener(filter);
		final int[] later = new int[1];
		IntentFilter low = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		low.setPriority(0);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				later[0]++;
			}
		}, low);

		// GSM SMS-DELIVER from +31641600986: "How are you?"
		byte[] pdu = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16)
				.toByteArray();
		context.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, later[0]);

		storeInInbox("+31641600986", "How are you?");
		filter.answer = 0;
		storeInInbox("10086", "hello");
		SMSBoxMonitor.monitorEnabled = false;
		storeInInbox("10010", "restored");
		SMSBoxMonitor.monitorEnabled = true;

		assertEquals(Arrays.asList("filter 20 +31641600986/How are you?", "filter 2000 10086/hello"), log);
		assertEquals(2, DatabaseUtils.queryNumEntries(sms.db, "sms"));
	}

	private void storeInInbox(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("type", 1);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}
}
