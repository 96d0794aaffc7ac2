/*
 * Runs on the worker thread the manager starts after the feature library update finishes. It hands
 * the splash engine the application database, then starts its update with the upgrade module's
 * config, logging any exception.
 */
package project.rising.ui.upgrade;

import project.rising.AntiVirusApplication;
import project.rising.log.Logger;

/**
 * 启动界面加载Task
 * 
 */
class SplashLoadTask implements Runnable {
	/**
	 * 所属上级Manager
	 */
	final UpgradeManager owner;

	/**
	 * 启动界面加载Task
	 * @param owner 所属上级Manager
	 */
	SplashLoadTask(UpgradeManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.splashEngine.execute(new Object[]{AntiVirusApplication.getDatabase()});
			owner.splashEngine.startUpdate(owner.upgradeModule.getConfig());
		} catch (Exception e) {
			Logger.logException("", "Exception", e); 
		}
	}
}
