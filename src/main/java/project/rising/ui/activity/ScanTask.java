/*
 * Runs the finance app, virus and device checks in that order, then sends code 40 to the
 * activity's handler.
 */
package project.rising.ui.activity;

class ScanTask implements Runnable {

	final FinanceAppScanActivity activity;

	ScanTask(FinanceAppScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkFinanceApp();
		activity.checkVirus();
		activity.checkDeviceSafety();
		activity.handler.sendEmptyMessage(40);
	}
}
