/*
 * Background task that selects packages flagged true in a package-to-flag map that also hold the
 * boot-completed permission, then passes that list to the listener.
 */
package com.module.function.bootspeed;

import android.content.pm.PackageInfo;

import com.module.function.baseservice.BaseAsyncTask;

import java.util.List;
import java.util.Map;

class BootAppListTask extends BaseAsyncTask<Map<String,Boolean>, Void, List<PackageInfo>>
{
	final BootSpeedManager manager;
	final IBootSpeedListener listener;
	BootAppListTask(BootSpeedManager manager, IBootSpeedListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	protected List<PackageInfo> queryBootPackages(Map<String,Boolean>... maps) {
		// Only the first map is used.
		return manager.filterBootPackages(maps[0]);
	}

	protected void deliverResult(List<PackageInfo> packages) {
		super.onPostExecute(packages);
		if (listener != null)
		{
			// Here the attach object is a List of PackageInfo.
			listener.onEvent(IBootSpeedListener.Event.GET_BOOT_APP, packages);
		}
	}

	@Override
	protected List<PackageInfo> doInBackground(Map<String,Boolean>[] params) {
		return queryBootPackages(params);
	};

	@Override
	protected void onPostExecute(List<PackageInfo> result) {
		deliverResult(result);
	};
}
