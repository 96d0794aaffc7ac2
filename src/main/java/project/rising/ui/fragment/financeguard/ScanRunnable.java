/*
 * Body of the background scan thread. It runs the three checks in order, each blocking on the UI
 * handshake, then sends message 40 so the handler shows the final state.
 */
package project.rising.ui.fragment.financeguard;

class ScanRunnable implements Runnable {
	final FinanceAppScanFragment fragment;

	ScanRunnable(FinanceAppScanFragment financeAppScanFragment) {
		fragment = financeAppScanFragment;
	}

	@Override
	public void run() {
		// 检查金融应用
		fragment.checkFinanceApp();
		// 检查应用漏洞
		fragment.checkAppVulnerability();
		// 检查系统
		fragment.checkSystemSafety();
		// 停止
		fragment.handler.sendEmptyMessage(40);
	}
}
