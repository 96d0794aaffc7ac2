package project.rising.ui.activity.batteryAssistant;

import project.rising.ui.RightListener;

/**
 * The battery assistant's settings header button.
 */
class OpenSettingsListener implements RightListener
{
	final BatteryAssistantActivity activity;

	OpenSettingsListener(BatteryAssistantActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRight()
	{
		activity.openSettings();
	}
}
