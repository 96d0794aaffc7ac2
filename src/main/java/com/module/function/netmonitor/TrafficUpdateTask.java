/*
 * Timer job that sends today's and current GPRS usage, formatted, to the check listener with an
 * over-limit flag.
 */
package com.module.function.netmonitor;

import java.util.TimerTask;

class TrafficUpdateTask extends TimerTask {

	final NetMonitorSettings service;

	TrafficUpdateTask(NetMonitorSettings _service) {
		super();
		service = _service;
	}

	@Override
	public void run() {
		if (service.checkListener == null || service.options == null)
			return;
		long TodayFlow = service.options.getGprsTodayUsage();
		long CurFlow = service.options.getGprsUsage();
		long MonthFlow = service.options.getGprsTotal();
		// Flag is 1 only if a positive monthly total is below usage, e.g. total 500 with usage
		// 600.
		int OverLimit = MonthFlow > 0 && (MonthFlow - CurFlow < 0) ? 1 : 0;
		String CurFlowStr = ByteFormatter.formatBytes(CurFlow);
		service.checkListener.onCheckResult(1, ByteFormatter.formatBytes(TodayFlow),
				CurFlowStr, OverLimit);
	}
}
