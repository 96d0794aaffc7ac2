package com.module.function.interceptor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.module.base.contacts.TableProvider;
import com.module.base.phonestate.PhoneMonitorService;
import com.module.base.phonestate.PhoneEventListener;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.monitor.EventHandler;
import com.module.function.monitor.EventMonitor;
import com.module.sqlite.storage.DaoGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The phone as the call and SMS modules meet it: the application database, the modules started
 * as the application and the daemon start them (execute, open, setListener, dispatch to a host
 * that registers their handlers like RisingMonitorService), the data files copied from the assets,
 * and the platform's SMS, phone-state and outgoing-call broadcasts.
 */
public class PhoneEvents {
	public final Context context = RuntimeEnvironment.getApplication();
	public final DaoGroup db = new DaoGroup(context, "Rising_Antivirus_Db", 59);
	private final EventMonitor events = new EventMonitor(context);
	private final PhoneMonitorService phone = PhoneMonitorService.getInstance(context);
	private TableProvider contacts;
	private int delivered;

	public final ServiceHost host = new ServiceHost(context) {
		@Override
		public void onEvent(int eventCode, int resultCode, Object params) {
			if (params instanceof PhoneEventListener) {
				phone.registerListener((PhoneEventListener) params);
			}
			if (params instanceof EventHandler) {
				events.addListener((EventHandler) params);
			}
		}
	};

	public PhoneEvents() {
		phone.start();
		IntentFilter last = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		last.setPriority(-1);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				delivered++;
			}
		}, last);
	}

	public void start(ModuleService... modules) throws Exception {
		for (ModuleService module : modules) {
			module.execute(db);
		}
		db.getDatabaseManager().getDatabase();
		for (ModuleService module : modules) {
			module.setListener(db);
			module.dispatch(host);
		}
	}

	/** InitializeTask's copies: xml/*.xml to files/xml, dat/feature.dat unpacked to files/feature. */
	public void copyData() throws Exception {
		File xml = new File(context.getFilesDir(), "xml");
		File feature = new File(context.getFilesDir(), "feature");
		xml.mkdirs();
		feature.mkdirs();
		for (String name : new String[] { "phone_code.xml", "phone_ip.xml", "area.xml" }) {
			copy("xml/" + name, new File(xml, name));
		}
		copy("dat/feature.dat", new File(feature, "feature.dat"));
		FeatureEngine.unpack(new File(feature, "feature.dat").getPath(), feature.getPath());
	}

	private void copy(String asset, File to) throws Exception {
		InputStream in = context.getAssets().open(asset);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	public void contact(String name, String number) {
		if (contacts == null) {
			contacts = TableProvider.install("com.android.contacts");
			contacts.db.execSQL("create table data_phones(contact_id, display_name, data1)");
		}
		contacts.db.execSQL("insert into data_phones values(1, ?, ?)", new Object[] { name, number });
	}

	/** An SMS arrives; true when it got past the app to the SMS app. */
	public boolean sms(String from, String body) {
		int before = delivered;
		context.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { deliverPdu(from, body) }).putExtra("format", "3gpp"), null);
		idle();
		return delivered > before;
	}

	public void ring(String number) {
		state(TelephonyManager.EXTRA_STATE_RINGING, number);
	}

	public void offHook() {
		state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
	}

	public void hangUp() {
		state(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	private void state(String state, String number) {
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	/** The user dials a number; returns the number the phone then calls. */
	public String dial(String number) {
		final String[] result = new String[1];
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
				null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context c, Intent intent) {
						result[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		idle();
		return result[0];
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GSM SMS-DELIVER PDU in UCS-2 from an international (+) or national number. */
	private static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		boolean international = from.startsWith("+");
		String digits = international ? from.substring(1) : from;
		pdu.write(0);
		pdu.write(0x04);
		pdu.write(digits.length());
		pdu.write(international ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.write(new byte[] { 0x52, 0x10, (byte) 0x81, 0x21, 0x43, 0x65, 0x23 }, 0, 7);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}
}
