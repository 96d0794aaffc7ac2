package project.rising.ui.batteryAssistant;

import com.module.function.battery.ProfileCallback;

/**
 * Keeps the battery notification's icon at the charge level the engine reports.
 */
class NotificationBatteryListener implements ProfileCallback
{
	final BatteryAssistantSettingActivity activity;

	NotificationBatteryListener(BatteryAssistantSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProfileUpdate(int event, int profileId, int current, int percent)
	{
		activity.notification.icon = activity.getNotificationIcon(current);
		activity.notificationManager.notify(1019, activity.notification);
	}
}
