package project.rising.ui.batteryAssistant;

import com.module.function.battery.storage.info.BatteryProfileInfo;

/**
 * Applies the chosen standby profile to the phone off the main thread, then has the screen closed.
 */
class SaveSettingsTask implements Runnable
{
	final BatteryAssistantSettingActivity activity;

	SaveSettingsTask(BatteryAssistantSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		BatteryProfileInfo profile = activity.engine.getActiveProfile();
		if (profile != null) {
			activity.engine.activateProfile(profile, true);
		}
		activity.handler.sendEmptyMessage(0);
	}
}
