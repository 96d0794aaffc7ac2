package project.rising.ui.activity.spam;

/**
 * Reads the blocked calls (log type 1002) off the main thread and hands them to the screen's
 * handler as message 100.
 */
class TelLoadTask implements Runnable {
	final InterceptTelActivity activity;

	TelLoadTask(InterceptTelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(100, SmsLoadTask.load(activity.interceptor, 1002)).sendToTarget();
	}
}
