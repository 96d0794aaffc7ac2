package project.rising.ui.activity.virus;

import project.rising.ui.RightListener;

/**
 * The title's settings button.
 */
class SettingsButtonListener implements RightListener
{
	final VirusScanActivity activity;

	SettingsButtonListener(VirusScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRight()
	{
		activity.openSettings();
	}
}
