package project.rising.ui.activity.batteryAssistant;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the battery assistant: a title, a summary line and an arrow.
 */
class FunctionItemView extends ItemRow
{
	final BatteryAssistantActivity activity;

	FunctionItemView(BatteryAssistantActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}
}
