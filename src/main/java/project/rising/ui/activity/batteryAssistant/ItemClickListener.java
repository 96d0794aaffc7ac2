package project.rising.ui.activity.batteryAssistant;

import android.view.View;

/**
 * A tap on a battery assistant row opens the screen its tag names.
 */
class ItemClickListener implements View.OnClickListener
{
	final BatteryAssistantActivity activity;

	ItemClickListener(BatteryAssistantActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.openFunction((Integer) v.getTag());
	}
}
