package project.rising.ui.activity.vip;

import com.module.function.apphidden.HiddenAppScanner;

/**
 * Records the installed apps (the scan the current hidden-apps screen starts), then builds the
 * hidden apps' rows off the UI thread and hands them to the handler (message 1).
 */
class AppLoadTask implements Runnable {
	final PrivacyApplicationActivity activity;

	AppLoadTask(PrivacyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new HiddenAppScanner(activity.vipManager, activity).run();
		activity.handler.obtainMessage(1, activity.buildAppList()).sendToTarget();
	}
}
