package project.rising.ui.activity.ipcall;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.view.ItemLayout;

/**
 * The choice group of the IP dial settings; a tapped row goes to onGroupItemSelected.
 */
class OptionGroupAdapter extends BaseSettingActivity$SettingGroupView
{
	final ToolIpSetActivity owner;

	OptionGroupAdapter(ToolIpSetActivity owner, Context context, String title, int groupId, int type,
			int[] titleIds, int[] iconIds)
	{
		super(owner, context, title, groupId, type, titleIds, iconIds);
		this.owner = owner;
	}

	@Override
	protected ItemLayout createItem(Context context, int position)
	{
		return new OptionItem(context, type);
	}

	@Override
	protected void onItemClick(int position)
	{
		owner.onGroupItemSelected(groupId, position);
	}
}
