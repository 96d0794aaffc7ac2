package project.rising.ui.activity.garbagecleaner.view;

/**
 * Asks the system to free the apps' caches; its observer reports the end. A refused request is
 * reported at once (message 2).
 */
class SystemCacheScanRunnable implements Runnable {
	final GarbageSystemCacheView view;

	SystemCacheScanRunnable(GarbageSystemCacheView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.freeStorage(view.context)) {
			view.handler.sendEmptyMessage(2);
		}
	}
}
