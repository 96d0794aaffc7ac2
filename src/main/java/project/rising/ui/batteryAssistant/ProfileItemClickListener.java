package project.rising.ui.batteryAssistant;

import android.view.View;

/**
 * A tap on a standby mode: chooses it and hands it to the settings screen.
 */
class ProfileItemClickListener implements View.OnClickListener
{
	final BatteryAssistantSettingActivity$ProfileGroup group;

	ProfileItemClickListener(BatteryAssistantSettingActivity$ProfileGroup group)
	{
		this.group = group;
	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer) v.getTag();
		group.selectItem(position);
		group.owner.onItemSelected(((ProfileItem) v).groupId, position);
	}
}
