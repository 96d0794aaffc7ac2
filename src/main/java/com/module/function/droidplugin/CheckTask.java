/*
 * Runnable that asks DroidPluginHelper whether a package is installed and passes the answer to
 * onCheckInstalled, on whichever thread runs it.
 */
package com.module.function.droidplugin;

class CheckTask implements Runnable {
	final DroidPluginHelper controller;
	final PluginCallback callback;
	final String packageName;

	CheckTask(DroidPluginHelper controller, PluginCallback serviceConnection,
			String pkgName) {
		this.controller = controller;
		this.callback = serviceConnection;
		this.packageName = pkgName;
	}

	@Override
	public void run() {

		callback.onCheckInstalled(controller.isPluginInstalled(packageName));

	}
}
