/*
 * Background job that rereads the installed-app list with its saved allowed UIDs, then calls
 * NetMonitorController.applyState with false and whether the root option equals 1; any exception
 * is only printed.
 */
package com.module.function.netmonitor;

class AllowedUidsTask implements Runnable {
	final NetAppListProvider owner;

	AllowedUidsTask(NetAppListProvider _owner) {
		owner = _owner;
	}

	@Override
	public void run() {
		try {
			NetAppListProvider.loadAppInfos(owner.context, true);
			boolean hasRoot = owner.options.getOptionValue(Common.rootLabel) == 1;
			NetMonitorController.applyState(owner.context, false, hasRoot);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
