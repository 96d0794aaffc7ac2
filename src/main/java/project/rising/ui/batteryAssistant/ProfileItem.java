package project.rising.ui.batteryAssistant;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A standby mode row of the battery settings: its title and a radio button, one chosen at a time.
 */
class ProfileItem extends ItemRow
{
	final BatteryAssistantSettingActivity owner;
	final int groupId;

	ProfileItem(BatteryAssistantSettingActivity owner, Context context, int groupId, String title, String icon)
	{
		super(context, RADIO);
		this.owner = owner;
		this.groupId = groupId;
		setTitle(title);
	}

	void setChosen(boolean chosen)
	{
		setChecked(chosen);
	}
}
