/*
 * Base for tasks that call a list of callbacks on a fixed interval. callbacks and counters start
 * null and are injected, so setCallbacks must come before addCallback; TaskManager shares one list
 * and map among its tasks.
 */
package com.module.base.timer;

import java.util.List;
import java.util.Map;

public abstract class PeriodicTask {

	protected long intervalMillis;
	protected List<TaskCallback> callbacks;
	protected Map<TaskCallback, Integer> counters;

	public abstract void start();

	public abstract void stop();

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public void addCallback(TaskCallback callback) {
		callbacks.add(callback);
	}

	public void setCallbacks(List<TaskCallback> callbacks) {
		this.callbacks = callbacks;
	}

	public void setCounters(Map<TaskCallback, Integer> counters) {
		this.counters = counters;
	}

}
