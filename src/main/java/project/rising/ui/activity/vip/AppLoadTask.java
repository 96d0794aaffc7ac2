package project.rising.ui.activity.vip;

/** Builds the hidden apps' rows off the UI thread and hands them to the handler (message 1). */
class AppLoadTask implements Runnable {
	final PrivacyApplicationActivity activity;

	AppLoadTask(PrivacyApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(1, activity.buildAppList()).sendToTarget();
	}
}
