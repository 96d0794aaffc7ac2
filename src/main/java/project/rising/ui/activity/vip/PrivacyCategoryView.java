package project.rising.ui.activity.vip;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;

/** The privacy front screen's group of rows: a tapped row goes to the screen with its group. */
public class PrivacyCategoryView extends BaseSettingActivity$SettingGroupView {

	public PrivacyCategoryView(Context context, PrivacyActivity activity, String title, int groupId, int type,
			int[] titleIds, int[] iconIds) {
		super(activity, context, title, groupId, type, titleIds, iconIds);
	}

	@Override
	protected void onItemClick(int position) {
		((PrivacyActivity) activity).onItemClick(groupId, position);
	}
}
