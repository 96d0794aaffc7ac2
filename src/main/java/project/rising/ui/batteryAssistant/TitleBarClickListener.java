package project.rising.ui.batteryAssistant;

import project.rising.ui.BackListener;

/**
 * The battery settings' back header: leaves as the back key does, saving the settings.
 */
class TitleBarClickListener implements BackListener
{
	final BatteryAssistantSettingActivity activity;

	TitleBarClickListener(BatteryAssistantSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBack()
	{
		activity.onBackPressed();
	}
}
