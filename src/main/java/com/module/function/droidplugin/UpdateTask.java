/*
 * Runnable that updates through PluginManager using the string it was built with. It calls onFail
 * when DroidPluginHelper.isErrorCode flags the result or a RemoteException occurs, and onSuccess
 * otherwise. Callbacks run on the thread executing the task.
 */
package com.module.function.droidplugin;

import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import project.rising.log.Logger;

class UpdateTask implements Runnable {
	final DroidPluginHelper controller;
	final String packageName;
	final PluginCallback callback;

	UpdateTask(DroidPluginHelper controller, String packageName,
			PluginCallback callback) {
		this.controller = controller;
		this.packageName = packageName;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// Passing 2 instead of InstallTask's 0 is the only difference between the two tasks.
			int r = PluginManager.e().g(packageName, 2);
			if (controller.isErrorCode(r)) {
				Logger.logWarn(DroidPluginHelper.TAG, "更新失败");
				callback.onFail(packageName);
			} else {
				Logger.logWarn(DroidPluginHelper.TAG, "更新成功");
				callback.onSuccess(packageName);
			}
		} catch (RemoteException e) {
			Logger.logWarn(DroidPluginHelper.TAG, "更新失败");
			callback.onFail(packageName);
			e.printStackTrace();
		}
	}

}
