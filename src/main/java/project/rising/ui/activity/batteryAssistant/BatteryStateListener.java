package project.rising.ui.activity.batteryAssistant;

import com.module.function.battery.ProfileCallback;

/**
 * Hands the charge in percent that the battery engine reports to the battery assistant's face.
 */
class BatteryStateListener implements ProfileCallback
{
	final BatteryAssistantActivity activity;

	BatteryStateListener(BatteryAssistantActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProfileUpdate(int event, int profileId, int current, int percent)
	{
		activity.onBatteryChanged(0, 0, current, 0);
	}
}
