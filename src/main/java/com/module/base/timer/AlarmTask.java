/*
 * Drives PeriodicTask callbacks from a repeating AlarmManager alarm that broadcasts the task's
 * action to an ActionReceiver registered on that action. start arms the alarm and registers the
 * receiver; stop cancels both. The interval defaults to five minutes, and timed callbacks are
 * paced by their delay.
 */
package com.module.base.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class AlarmTask extends PeriodicTask {

	static final String TAG = AlarmTask.class.getSimpleName();

	private Context context;
	private ActionReceiver receiver;
	private String action;

	public AlarmTask(Context context, String action) {
		this.context = context;
		this.action = action;
		this.receiver = new ActionReceiver(this, action);
		this.intervalMillis = 5 * 60 * 1000;
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver() {
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "receiver not registered");
		}
	}

	@Override
	public void start() {
		Log.e(TAG, "===" + TAG + " start ");
		Intent intent = new Intent(action);
		// stop rebuilds an equal PendingIntent with the same action and request code 0, which lets
		// cancel find this alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long interval = intervalMillis;

		// The first trigger time is now, so the first run follows start at once.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, sender);

		registerReceiver();

	}

	@Override
	public void addCallback(TaskCallback callback) {
		super.addCallback(callback);
		if (callback instanceof TimedCallback) {
			TimedCallback timedCallback = (TimedCallback) callback;
			int count = 0;
			if (timedCallback.isEnabled()) {
				// Enabled callbacks start at their threshold so they fire on the first broadcast;
				// disabled ones start at 0 and wait a full delay.
				count = (int) (timedCallback.getDelayMillis() / intervalMillis);
			}
			counters.put(timedCallback, count);
		}
	}

	@Override
	public void stop() {
		Log.e(TAG, "===" + TAG + " stop ");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(action);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		am.cancel(sender);
		unregisterReceiver();
	}
}
