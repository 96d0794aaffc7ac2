package project.rising.ui.activity.virus;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.view.ItemLayout;

/**
 * A group of the scan settings; a tapped row goes to onRespondSelect.
 */
class SettingGroupLayout extends BaseSettingActivity$SettingGroupView
{
	final VirusScanSettingActivity owner;

	SettingGroupLayout(VirusScanSettingActivity owner, Context context, String title, int groupId, int type,
			int[] titleIds, int[] iconIds)
	{
		super(owner, context, title, groupId, type, titleIds, iconIds);
		this.owner = owner;
	}

	@Override
	protected ItemLayout createItem(Context context, int position)
	{
		return new SettingItemLayout(context, type);
	}

	@Override
	protected void onItemClick(int position)
	{
		owner.onRespondSelect(groupId, position);
	}
}
