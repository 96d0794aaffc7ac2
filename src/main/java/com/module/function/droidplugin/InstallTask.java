/*
 * Runnable that installs through PluginManager using the string it was built with. It reports one
 * outcome per run: onFail when DroidPluginHelper.isErrorCode flags the result or a RemoteException
 * occurs, and onSuccess otherwise. Callbacks run on the thread executing the task.
 */
package com.module.function.droidplugin;

import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import project.rising.log.Logger;

class InstallTask implements Runnable {
	final DroidPluginHelper controller;
	final String packageName;
	final PluginCallback callback;

	InstallTask(DroidPluginHelper controller, String packageName,
			PluginCallback callback) {
		this.controller = controller;
		this.packageName = packageName;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// The second argument, 0, is what separates this from UpdateTask, which passes 2.
			int r = PluginManager.e().g(packageName, 0);
			if (controller.isErrorCode(r)) {
				Logger.logWarn(DroidPluginHelper.TAG, "安裝失敗");
				callback.onFail(packageName);
			} else {
				Logger.logWarn(DroidPluginHelper.TAG, "安裝成功");
				callback.onSuccess(packageName);
			}
		} catch (RemoteException e) {
			Logger.logWarn(DroidPluginHelper.TAG, "安裝失敗");
			callback.onFail(packageName);
			e.printStackTrace();
		}

	}
}
