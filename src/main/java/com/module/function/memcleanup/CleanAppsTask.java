/*
 * Runs one cleaning pass over a list of AppInfo on a background thread and picks one of three stop
 * methods: root force-stop, the accessibility engine, or ActivityManager kills. The chosen
 * MemoryCleaner method does the work and posts any per-app OPTIMIZING events itself. This task
 * only reports the summed memory size as OPTIMIZE_END when it finishes. Only the first list passed
 * to execution is read.
 */
package com.module.function.memcleanup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.module.base.root.RootUtils;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.listener.ICleanListener.Event;

import java.util.List;

class CleanAppsTask extends BaseAsyncTask<List<AppInfo>, String, Long>{
	final MemoryCleaner owner;
	final ICleanListener listener;
	final boolean usePlainClean;
	final ActivityManager activityManager;
	CleanAppsTask(MemoryCleaner owner, ICleanListener listener, boolean usePlainClean){
		this.owner = owner;
		this.listener = listener;
		this.usePlainClean = usePlainClean;
		this.activityManager = (ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	@Override
	protected Long doInBackground(List<AppInfo>... appInfos) {
		long cleanSize;
		boolean useCleaner = false;
		boolean useAccessibility = false;
		if(owner.accessibilityEngine != null){
			useAccessibility = owner.accessibilityEngine.isAccessibilityServiceEnabled(owner.context, owner.engineTag);
		}
		try {
			useCleaner = RootUtils.isServiceAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Root is tried first. An exception from the availability check leaves useCleaner false,
		// so the task falls back to the non-root paths.
		if (useCleaner) {
			cleanSize = owner.stopAppsWithListener(appInfos[0],
					listener);
		} else {
			// Accessibility cleaning needs an engine, an enabled service for engineTag, no
			// plain-clean request and API 16 or newer; failing any of these ends in
			// killAppsWithListener. That path blocks this thread for up to 40 seconds and sends
			// window events rather than per-app listener events.
			if(useAccessibility && owner.accessibilityEngine != null && !this.usePlainClean){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					cleanSize = owner.cleanWithAccessibility(appInfos[0]);
				} else{
					cleanSize = owner.killAppsWithListener(activityManager, appInfos[0],
							listener);
				}
			} else{
				cleanSize = owner.killAppsWithListener(activityManager, appInfos[0],
						listener);
			}
		}
		// The value is the sum of the scanned memorySize values, not a measurement of memory
		// actually freed.
		return cleanSize;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		if(this.listener != null){
			this.listener.onCleanEvent(Event.OPTIMIZE_END, result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
