/*
 * Runs MemoryCleaner.scanInstalledApps off the main thread and hands the resulting array to the
 * listener as a SCANEND event. The array may end in null slots where package lookups failed.
 */
package com.module.function.memcleanup;

import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.memcleanup.AppInfo.APP_TYPE;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.listener.ICleanListener.Event;

class ScanAppsTask extends BaseAsyncTask<APP_TYPE, String, AppInfo[]>{
	final MemoryCleaner owner;
	final ICleanListener listener;
	ScanAppsTask(MemoryCleaner owner, ICleanListener listener){
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	protected AppInfo[] doInBackground(APP_TYPE... appTypes) {
		return owner.scanInstalledApps(owner.context, appTypes);
	}

	@Override
	protected void onPostExecute(AppInfo[] result) {
		super.onPostExecute(result);
		if(this.listener != null){
			this.listener.onCleanEvent(Event.SCANEND, result);
		}
	}
}
