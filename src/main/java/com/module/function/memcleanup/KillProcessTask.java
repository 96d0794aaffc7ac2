/*
 * Stops a list of PackageInfo entries on a background thread, either by root force-stop or by
 * MemoryCleaner.killPackage, publishing each package name as it goes. Progress reaches the
 * listener as OPTIMIZING events on the UI thread. The final OPTIMIZE_END carries the number of
 * entries handled rather than a memory size.
 */
package com.module.function.memcleanup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.module.base.root.RootUtils;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.listener.ICleanListener.Event;

import java.util.ArrayList;

class KillProcessTask extends BaseAsyncTask<ArrayList<PackageInfo>, String, Integer>{
	final MemoryCleaner owner;
	final ActivityManager activityManager;
	final ICleanListener listener;
	final boolean useCleaner;
	KillProcessTask(MemoryCleaner owner, ICleanListener listener, boolean useCleaner){
		this.owner = owner;
		this.activityManager = (ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE);
		this.listener = listener;
		this.useCleaner = useCleaner;
	}
	@Override
	protected Integer doInBackground(ArrayList<PackageInfo>... appInfos) {
		ArrayList<PackageInfo> list = appInfos[0];
		for(PackageInfo info : list){
			if(useCleaner){
				try {
					// A failing force-stop is swallowed, so the package is still published and
					// still counted.
					RootUtils.forceStopPackage(info.applicationInfo.packageName);
				} catch (Exception e) {
				}
			} else{
				owner.killPackage(activityManager, info.applicationInfo.packageName);
			}
			publishProgress(info.applicationInfo.packageName);
		}
		// Counts every entry, including those whose stop failed.
		return list.size();
		
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(this.listener != null){
			this.listener.onCleanEvent(Event.OPTIMIZE_END, result);
		}
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
		if(this.listener != null){
			this.listener.onCleanEvent(Event.OPTIMIZING, progress[0]);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (useCleaner) {
			// With the root path chosen, a root check is also started asynchronously with the
			// owner as its result callback; the loop below does not wait for it.
			RootUtils.runCheckAsync(owner.context, owner);
		}
	}
}
