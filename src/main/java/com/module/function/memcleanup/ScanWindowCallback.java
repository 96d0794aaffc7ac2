/*
 * Turns accessibility engine callbacks into window events for MemoryCleaner's window listener and
 * ends the wait in cleanWithAccessibility. Window events are skipped when no window listener is
 * set. onFinish still sets taskDone and notifies the lock, so the waiting clean thread is released
 * either way.
 */
package com.module.function.memcleanup;

import java.util.HashMap;

import com.module.function.accessibility.EngineCallback;
import com.module.function.memcleanup.IWindowListener.WindowEvent;

class ScanWindowCallback implements EngineCallback{
final MemoryCleaner owner;
final Object lock;
/**
 * Maps package name to AppInfo for this run; a name not in the map yields a null AppInfo in the
 * event.
 */
final HashMap appMap;
	ScanWindowCallback(MemoryCleaner owner, Object lock, HashMap appMap){
		this.owner = owner;
		this.lock = lock;
		this.appMap = appMap;
	}
	@Override
	public void onStart() {
		if (owner.windowListener != null) {
			owner.windowListener.onWindowEvent(WindowEvent.WINDOW_SHOW, null);
		}
	}

	@Override
	public void onPackageStart(Object obj) {
		if (owner.windowListener != null) {
			String packageName = (String) obj;
			AppInfo appInfo = (AppInfo) appMap.get(packageName);
			owner.windowListener.onWindowEvent(WindowEvent.CLEAN_INFO, appInfo);
		}
	}

	@Override
	public void onCleared() {
		if (owner.windowListener != null) {
			owner.windowListener.onWindowEvent(WindowEvent.WINDOW_HIDE, null);
		}
	}

	@Override
	public void onFinish() {
		// The flag is set and notified under the lock the waiter holds, so the waiter either sees
		// taskDone before waiting or is woken by notifyAll.
		synchronized (lock) {
			owner.taskDone = true;
			lock.notifyAll();
		}
	}

	@Override
	public void onPackageFinish(Object obj) {
		if (owner.windowListener != null) {
			String packageName = (String) obj;
			AppInfo appInfo = (AppInfo) appMap.get(packageName);
			owner.windowListener.onWindowEvent(WindowEvent.CLEAN_INFO_END,
					appInfo);
		}
	}

}
