/*
 * Callback with a period, a delay and an enabled flag; AlarmTask paces by delay, ExecutorTask by
 * period.
 */
package com.module.base.timer;

public interface TimedCallback extends TaskCallback {

	long getPeriodMillis();

	long getDelayMillis();

	boolean isEnabled();
}
