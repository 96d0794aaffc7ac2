/*
 * Background task that turns off the BOOT_COMPLETED receivers of chosen packages, then reports to
 * the listener how many packages it was given.
 */
package com.module.function.bootspeed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.bootspeed.bean.SdcardApk;

import java.util.List;

class BootAppDisableTask extends BaseAsyncTask<List<PackageInfo>, Integer, Integer> {
	final BootSpeedManager manager;
	final IBootSpeedListener listener;
	final PackageManager packageManager;
	BootAppDisableTask(BootSpeedManager manager, IBootSpeedListener listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.packageManager = manager.context.getPackageManager();
	}

	protected Integer disableBootPackages(List<PackageInfo>... lists) {
		// Only the first list passed to executeWith is used. As on the boot screen, the enabled
		// BOOT_COMPLETED receivers of each listed package are turned off.
		try {
			for (SdcardApk app : manager.getBootReceiverApps()) {
				for (PackageInfo packageInfo : lists[0]) {
					if (!app.disabled && app.packageName.equals(packageInfo.packageName)) {
						manager.setComponentsEnabled(app.packageName, app.receivers, false);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns the count of packages passed, not of receivers disabled. Three packages of which
		// one is already disabled still yield 3. The result is also 3 when a NameNotFoundException
		// stops the loop early.
		return lists[0].size();
	}

	protected void deliverResult(Integer size) {
		super.onPostExecute(size);
		if (listener != null)
		{
			// Uses the same GET_BOOT_APP event as BootAppListTask but attaches an Integer, so
			// listeners must tell the two apart by the attach type.
			listener.onEvent(IBootSpeedListener.Event.GET_BOOT_APP, size);
		}
	}


	@Override
	protected Integer doInBackground(List<PackageInfo>[] params) {
		return disableBootPackages(params);
	};

	@Override
	protected void onPostExecute(Integer mAutoStartApp) {
		deliverResult(mAutoStartApp);
	}
}
