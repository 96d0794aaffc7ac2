/*
 * Runs the callbacks of an AlarmTask each time the alarm broadcast carrying its action arrives.
 */
package com.module.base.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ActionReceiver extends BroadcastReceiver {

	private String action;
	final AlarmTask owner;

	public ActionReceiver(AlarmTask alarmTask, String action) {
		this.owner = alarmTask;
		this.action = action;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (action.equals(intent.getAction())) {
			Log.e(AlarmTask.TAG, "===" + AlarmTask.TAG + " run ");
			for (TaskCallback callback : owner.callbacks) {
				if (callback == null) {
					continue;
				}

				// A missing counter counts as 0. A TimedCallback fires when its counter reaches
				// delay divided by interval, then restarts at 0; with a 5-minute interval and a
				// 15-minute delay, a seed of 3 fires on the next broadcast and then on every
				// third.
				Integer count = owner.counters.get(callback);
				int current = count == null ? 0 : count;
				if (callback instanceof TimedCallback) {
					TimedCallback timedCallback = (TimedCallback) callback;
					// A delay shorter than one interval means the callback is never run here.
					if (timedCallback.getDelayMillis() < owner.intervalMillis) {
						continue;
					}
					/*
					 * 伪timer支持
					 */
					if (++current >= (int) (timedCallback.getDelayMillis() / owner.intervalMillis)) {
						try {
							timedCallback.onTick();
						} catch (Exception e) {
						}
						current = 0;
						owner.counters.put(callback, current);
					}
					else {
						owner.counters.put(callback, current);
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

}
