/*
 * Drives PeriodicTask callbacks from a single-thread ScheduledExecutorService that calls run every
 * interval, three seconds by default. Plain callbacks run on every tick; TimedCallbacks run once
 * their counter in the shared map reaches period divided by interval. addCallback and
 * resetCounters seed those counters, and run expects every TimedCallback to have one.
 */
package com.module.base.timer;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorTask extends PeriodicTask implements Runnable {

	private static final String TAG = ExecutorTask.class.getSimpleName();
	private ScheduledExecutorService executor;

	public ExecutorTask(Context context) {
		this.intervalMillis = 3 * 1000;
		// counters is still null at this point, so this call returns at once.
		resetCounters();
	}

	@Override
	public void start() {
		Log.e(TAG, "===" + TAG + " start ");
		// A new executor per start; the earlier one is shut down first.
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
		executor = Executors.newScheduledThreadPool(1);
		// Initial delay 0, so the first run comes as soon as the thread starts.
		executor.scheduleAtFixedRate(this, 0, intervalMillis, TimeUnit.MILLISECONDS);

	}

	@Override
	public void addCallback(TaskCallback callback) {
		super.addCallback(callback);
		if (callback instanceof TimedCallback) {
			TimedCallback timedCallback = (TimedCallback) callback;
			int count = 0;
			if (timedCallback.isEnabled()) {
				// Seeding at the threshold makes an enabled callback fire on the next run: period
				// 9000 over 3000 gives 3, run raises it to 4 and fires.
				count = (int) (timedCallback.getPeriodMillis() / intervalMillis);
			}
			counters.put(timedCallback, count);
		}
	}

	@Override
	public void stop() {
		Log.e(TAG, "===" + TAG + " stop ");
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
	}

	public void resetCounters() {
		if (counters == null) {
			return;
		}
		for (TaskCallback callback : counters.keySet()) {
			if (callback == null) {
				continue;
			}
			if (callback instanceof TimedCallback) {
				TimedCallback timedCallback = (TimedCallback) callback;
				int count = 0;
				if (timedCallback.isEnabled()) {
					count = (int) (timedCallback.getPeriodMillis() / intervalMillis);
				}
				counters.put(timedCallback, count);
			}
		}
	}

	@Override
	public void run() {
		Log.e(TAG, "===" + TAG + " run ");
		for (TaskCallback callback : callbacks) {
			if (callback == null) {
				continue;
			}

			if (callback instanceof TimedCallback) {

				TimedCallback timedCallback = (TimedCallback) callback;
				// Unboxed directly, so every TimedCallback needs an entry before the first run.
				int current = counters.get(callback);
				// A period below the interval gives 0, so such a callback fires on every run.
				int timedCount = (int) (timedCallback.getPeriodMillis() / intervalMillis);
				/*
				 * 伪timer支持
				 */
				if (++current >= timedCount) {
					try {
						timedCallback.onTick();
					} catch (Exception e) {
					}
					current = 0;
					counters.put(callback, current);
				}
				else {
					counters.put(callback, current);
				}

			}
			else {
				try {
					callback.onTick();
				} catch (Exception e) {
				}
			}
		}
	}
}
