package com.module.base.phoneinfo;

import android.content.pm.IPackageDataObserver;

import project.rising.log.Logger;

/**
 * Observer that freeStorageAndNotify requires; the outcome is only logged.
 */
class FreeStorageObserver extends IPackageDataObserver.Stub {
	FreeStorageObserver() {
	}

	FreeStorageObserver(PhoneAppsManager owner) {
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		Logger.logInfo("PhoneInfo", "freeStorage done: " + succeeded);
	}
}
