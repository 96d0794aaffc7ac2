package com.module.function.netmonitor;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the traffic scheduler's worker: a low-priority daemon thread.
 */
class SchedulerThreadFactory implements ThreadFactory {
	final NetMonitorScheduler scheduler;

	SchedulerThreadFactory(NetMonitorScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "NetMonitorScheduler");
		thread.setDaemon(true);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}
