package project.rising.ui.activity.garbagecleaner.view;

import android.content.pm.IPackageDataObserver;

/** Told by the system once the caches are freed: marks them cleaned and tells the handler (1). */
class SystemCacheFreeStorageObserver extends IPackageDataObserver.Stub {
	final GarbageSystemCacheView view;

	SystemCacheFreeStorageObserver(GarbageSystemCacheView view) {
		this.view = view;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		view.markAllForClean();
		view.handler.sendEmptyMessage(1);
	}
}
