/*
 * Runnable that stopAppsWithListener posts to the main thread after each root force-stop, so the
 * listener gets an OPTIMIZING event with the package name on the UI thread.
 */
package com.module.function.memcleanup;

import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.listener.ICleanListener.Event;

class CleanStartNotifier implements Runnable{
	final MemoryCleaner owner;
	final ICleanListener listener;
	final AppInfo appInfo;
	CleanStartNotifier(MemoryCleaner owner, ICleanListener listener, AppInfo appInfo){
		this.owner = owner;
		this.listener = listener;
		this.appInfo = appInfo;
	}
		
	@Override
	public void run() {
		listener.onCleanEvent(Event.OPTIMIZING, appInfo.applicationInfo.packageName);
	}
}
