package project.rising.ui.activity.backup;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.activity.base.ItemRow;
import project.rising.ui.view.ItemLayout;

/** Add to or replace what the server holds (radio rows, the first one chosen). */
class UninstallClickListener extends BaseSettingActivity$SettingGroupView {
	final CloudyBackupActivity owner;

	UninstallClickListener(CloudyBackupActivity activity, Context context, String title, int groupId, int type, String[] titles, String[] details) {
		super(activity, context, title, groupId, ItemLayout.RADIO, titles, null);
		owner = activity;
		for (int i = 0; i < getItemCount(); i++) {
			owner.typeRadios[i] = getItem(i).getRadioButton();
			((ItemRow) getItem(i)).setCountText(details[i]);
		}
		setChecked(0, true);
	}

	@Override
	protected void onItemClick(int position) {
		for (int i = 0; i < getItemCount(); i++) {
			setChecked(i, i == position);
		}
	}
}
