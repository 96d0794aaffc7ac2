package com.module.base.phonestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the platform's phone, package, screen and USB broadcasts into PhoneEventListener events
 * (the values are listed there). One instance per application; start() registers its receivers
 * once.
 */
public class PhoneMonitorService extends BroadcastReceiver {
	private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";
	private static PhoneMonitorService instance;

	private final Context context;
	private final List<PhoneEventListener> listeners = new CopyOnWriteArrayList<PhoneEventListener>();
	private boolean started;

	private PhoneMonitorService(Context context) {
		this.context = context;
	}

	public static synchronized PhoneMonitorService getInstance(Context context) {
		Context app = context.getApplicationContext();
		app = app != null ? app : context;
		if (instance == null || instance.context != app) {
			instance = new PhoneMonitorService(app);
		}
		return instance;
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(ACTION_USB_STATE);
		filter.addAction(Intent.ACTION_UMS_CONNECTED);
		filter.addAction(Intent.ACTION_UMS_DISCONNECTED);
		context.registerReceiver(this, filter);
		IntentFilter packages = new IntentFilter();
		packages.addAction(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packages.addDataScheme("package");
		context.registerReceiver(this, packages);
	}

	public void registerListener(PhoneEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Object detail = intent;
		int event;
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			event = callState(intent);
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			detail = number == null ? "" : number;
		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
			event = 0x10;
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			event = 0x80;
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			event = 0x100;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			event = 0x200;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			event = 0x400;
		} else if (ACTION_USB_STATE.equals(action)) {
			event = intent.getBooleanExtra("connected", false) ? 0x2000 : 0x4000;
		} else if (Intent.ACTION_UMS_CONNECTED.equals(action)) {
			event = 0x8000;
		} else if (Intent.ACTION_UMS_DISCONNECTED.equals(action)) {
			event = 0x4000;
		} else {
			return;
		}
		if (event == 0) {
			return;
		}
		for (PhoneEventListener listener : listeners) {
			if (listener.onStateChanged(event, detail)) {
				break;
			}
		}
	}

	/**
	 * 2 idle, 4 off-hook, 8 ringing; 0 for an unknown state.
	 */
	public static int callState(Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			return 8;
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			return 4;
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			return 2;
		}
		return 0;
	}
}
