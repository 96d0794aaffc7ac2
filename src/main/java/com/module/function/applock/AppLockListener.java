/*
 * Callback told which foreground package the lock service wants locked.
 */
package com.module.function.applock;

public interface AppLockListener {

	void onForegroundPackage(String packageName);
}
