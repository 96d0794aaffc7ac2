package project.rising.ui.batteryAssistant;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;

/**
 * A group of the battery settings whose row taps go to the screen's onItemSelected.
 */
class SwitchGroup extends BaseSettingActivity$SettingGroupView
{
	SwitchGroup(BatteryAssistantSettingActivity activity, Context context, String title, int groupId, int type,
			int[] titleIds, int[] iconIds)
	{
		super(activity, context, title, groupId, type, titleIds, iconIds);
	}

	@Override
	protected void onItemClick(int position)
	{
		((BatteryAssistantSettingActivity) activity).onItemSelected(groupId, position);
	}
}
