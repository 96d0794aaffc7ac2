/*
 * Runs NetMonitorEngine.updateTraffic on one background thread whenever a timer tick arrives,
 * skipping ticks while an update is in progress. While the screen is off, ticks are thinned to at
 * most one run per 30 seconds, tracked in lastRunTime.
 */
package com.module.function.netmonitor;

import android.content.Context;
import android.os.PowerManager;

import com.module.base.registry.ListenerRegistry;
import com.module.base.timer.TaskCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 流量监控的核心调度类
 */
public class NetMonitorScheduler implements TaskCallback, Runnable {

	private NetMonitorEngine updater;
	private boolean running = false;
	private ExecutorService executor;
	protected ListenerRegistry callback;
	private PowerManager powerManager;
	private static long minIntervalMs = 30000l;
	private long lastRunTime = 0L;

	public NetMonitorScheduler(Context base,ListenerRegistry listener,TrafficCallback callback) {
		updater = new NetMonitorEngine(base);
		this.callback = listener;
		updater.initStorage(this.callback);
		updater.setListener(callback);
		powerManager = (PowerManager) base
				.getSystemService(Context.POWER_SERVICE);
		executor = Executors
				.newSingleThreadScheduledExecutor(new SchedulerThreadFactory(
						this));
	}

	/**
	 * 设置此调度器的运行状态
	 * @param _running
	 */
	private synchronized void setRunning(boolean _running) {
		running = _running;
	}

	/**
	 * 获取此调度器的运行状态
	 * @return 运行状态
	 */
	private synchronized boolean isRunning() {
		return running;
	}

	@Override
	public void onTick() {
		boolean intervalCheckRequired = !powerManager.isScreenOn();
		if (intervalCheckRequired) {
			long now = System.currentTimeMillis();
			// E.g. last run at 100000 ms and a tick at 120000: 120000 - 30000 < 100000, so the
			// tick is skipped, while ticks at 130000 or later go ahead.
			if (now - minIntervalMs < lastRunTime)
				return;
			lastRunTime = now;
		}
		if (!isRunning()) {
			// The single-thread executor runs queued updates one at a time.
			executor.execute(this);
		}
	}

	@Override
	public void run() {
		setRunning(true);
		updater.updateTraffic();
		setRunning(false);
	}
}
