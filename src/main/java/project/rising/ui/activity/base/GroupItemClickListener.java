package project.rising.ui.activity.base;

import android.view.View;

/**
 * A row tap in a settings group: flips a check box or switch row, then tells the group.
 */
class GroupItemClickListener implements View.OnClickListener
{
	final BaseSettingActivity$SettingGroupView group;

	GroupItemClickListener(BaseSettingActivity$SettingGroupView group)
	{
		this.group = group;
	}

	@Override
	public void onClick(View v)
	{
		if(v instanceof ItemRow)
		{
			((ItemRow) v).toggle();
		}
		group.onItemClick((Integer) v.getTag());
	}
}
