/*
 * Builds periodic tasks over one shared callback list and counter map, so a callback added through
 * any task is run by every task that is started. getAlarmTask and getExecutorTask each create
 * their task once and return the same one afterwards; newExecutorTask builds a fresh task on every
 * call.
 */
package com.module.base.timer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager {
	private String action;
	private Context context;
	protected List<TaskCallback> callbacks = new ArrayList<TaskCallback>();
	protected Map<TaskCallback, Integer> counters = new HashMap<TaskCallback, Integer>();

	private AlarmTask alarmTask;
	private ExecutorTask executorTask;

	private TaskManager(Context context, String action) {
		this.context = context;
		this.action = action;
	}

	public static TaskManager create(Context context, String action) {
		return new TaskManager(context, action);
	}

	public PeriodicTask getAlarmTask() {
		if (alarmTask == null) {
			alarmTask = new AlarmTask(context, action);
			alarmTask.setCallbacks(callbacks);
			alarmTask.setCounters(counters);
		}
		return alarmTask;
	}

	public PeriodicTask getExecutorTask() {
		if (executorTask == null) {
			executorTask = new ExecutorTask(context);
			executorTask.setCallbacks(callbacks);
			executorTask.setCounters(counters);

		}
		return executorTask;
	}

	public PeriodicTask newExecutorTask() {
		ExecutorTask executorTask = new ExecutorTask(context);
		// Later addCallback calls on this task seed counters from 800 ms, while the shared map may
		// hold counts made for another interval.
		executorTask.setIntervalMillis(800);
		executorTask.setCallbacks(callbacks);
		executorTask.setCounters(counters);
		return executorTask;
	}

}
