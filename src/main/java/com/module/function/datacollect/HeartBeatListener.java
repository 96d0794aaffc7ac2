package com.module.function.datacollect;

import com.module.function.datacollect.modeltask.Task;

/**
 * Told of the tasks the data-collection server hands out; status -1 means the task is to be
 * carried out now.
 */
public interface HeartBeatListener {
	void onTaskStatus(Task task, int status);

	void onTaskResult(Task task, int type, Object result);
}
