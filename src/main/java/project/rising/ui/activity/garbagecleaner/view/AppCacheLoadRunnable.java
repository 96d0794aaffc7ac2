package project.rising.ui.activity.garbagecleaner.view;

/** Builds the cache or leftover rows off the UI thread, then tells the view's handler (message 0). */
class AppCacheLoadRunnable implements Runnable {
	final GarbageAppCacheRemovedView view;

	AppCacheLoadRunnable(GarbageAppCacheRemovedView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.refreshList();
		view.handler.sendEmptyMessage(0);
	}
}
