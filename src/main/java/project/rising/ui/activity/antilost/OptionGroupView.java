package project.rising.ui.activity.antilost;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.activity.base.ItemRow;

/** A titled group of the command's options, each a check box. */
class OptionGroupView extends BaseSettingActivity$SettingGroupView {
	OptionGroupView(AntiLostAssistFindOrderActivity activity, Context context, String title, int groupId, int type,
			int[] titleIds, int[] iconIds) {
		super(activity, context, title, groupId, type, titleIds, iconIds);
	}

	ItemRow getOption(int position) {
		return (ItemRow) getItem(position);
	}
}
