package project.rising.ui.activity.garbagecleaner.view;

/** Builds the APK rows off the UI thread and hands them to the view's handler (message 0). */
class SdcardListLoader implements Runnable {
	final GarbageSdcardApkView view;

	SdcardListLoader(GarbageSdcardApkView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.obtainMessage(0, view.buildItems()).sendToTarget();
	}
}
