package project.rising.ui.activity.appmgr;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;

/** The app manager's group of entries; a tapped entry goes to the screen's menu handling. */
class SoftwareManageView extends BaseSettingActivity$SettingGroupView
{
    final SoftwareManageActivity owner;

    SoftwareManageView(SoftwareManageActivity owner, Context context, String title, int groupId, int type,
            int[] titleIds, int[] iconIds)
    {
        super(owner, context, title, groupId, type, titleIds, iconIds);
        this.owner = owner;
    }

    @Override
    protected void onItemClick(int position)
    {
        owner.onMenuItemSelected(groupId, position);
    }
}
