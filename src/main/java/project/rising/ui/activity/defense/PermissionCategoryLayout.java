package project.rising.ui.activity.defense;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.view.ItemLayout;

/**
 * The permission categories: one arrow row each; a tap opens the apps of that permission.
 */
class PermissionCategoryLayout extends BaseSettingActivity$SettingGroupView {
	PermissionCategoryLayout(PermissionManageActivity activity, Context context, String title, int groupId,
			int type, String[] titles, String[] descriptions) {
		super(activity, context, title, groupId, type, titles, null);
	}

	ItemLayout getItemLayout(int position) {
		return getItem(position);
	}

	@Override
	protected void onItemClick(int position) {
		((PermissionManageActivity) activity).openPermissionSetting(groupId, position);
	}
}
