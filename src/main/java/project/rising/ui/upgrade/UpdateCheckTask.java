/*
 * Runs off the UI thread to collect three checks: app update info for the channel version,
 * feature-library sync and virus-database check. It posts them as one message: what 1, arg1 virus,
 * arg2 feature library, obj app info.
 */
package project.rising.ui.upgrade;

import android.os.Message;

import project.rising.config.ChannelHelper;

/**
 * 升级检查Task, 结果发送至UI处理Handler
 */
class UpdateCheckTask implements Runnable {
	final UpgradeManager owner;

	UpdateCheckTask(UpgradeManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String version = ChannelHelper.getVersion(owner.context);
	    String updateVisiable = owner.upgradeModule.checkAppUpdate(version);
		boolean file = owner.syncFeatureLibrary();
		boolean virus = owner.fileUpdater.checkVirus(owner.virusEngine.getLogPath());

		Message message = new Message();
		message.what = 1;
		message.arg1 = virus == true ? 1 : 0;
		message.arg2 = file == true ? 1 : 0;
		message.obj = updateVisiable;
		owner.uiHandler.sendMessage(message);
	}
}
