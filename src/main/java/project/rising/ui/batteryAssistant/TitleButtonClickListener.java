package project.rising.ui.batteryAssistant;

import project.rising.ui.CheckListener;

/**
 * The header's check box of the clean white list: checks or unchecks every app.
 */
class TitleButtonClickListener implements CheckListener
{
	final BatteryCleanActivity activity;

	TitleButtonClickListener(BatteryCleanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked)
	{
		activity.setAllChecked(checked);
	}
}
