/*
 * Sleeps one second, then dismisses the scan dialog and calls exitScan; an interrupt during the
 * sleep skips both steps.
 */
package project.rising.ui.activity;

class DismissDelayTask implements Runnable {

	final ScanResultHandler handler;

	DismissDelayTask(ScanResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			handler.activity.scanDialog.dismiss();
			handler.activity.exitScan();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
