/*
 * Runs on its own thread. It waits one second, then dismisses the scan dialog and finishes the
 * host activity. An interrupted sleep skips both steps.
 */
package project.rising.ui.fragment.financeguard;

class CloseScanTask implements Runnable {
	final FinanceScanHandler finishScan;

	CloseScanTask(FinanceScanHandler financeScanHandler) {
		finishScan = financeScanHandler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			finishScan.finance.scanDialog.dismiss();
			finishScan.finance.finishActivity();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
