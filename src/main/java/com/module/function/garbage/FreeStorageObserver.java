package com.module.function.garbage;

import android.content.pm.IPackageDataObserver;

import project.rising.log.Logger;

/**
 * Told by the package manager when freeStorageAndNotify has cleared the app caches.
 */
public class FreeStorageObserver extends IPackageDataObserver.Stub {

	public FreeStorageObserver(Object owner) {
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		Logger.logInfo("FreeStorageObserver", "freeStorage done: " + succeeded);
	}
}
