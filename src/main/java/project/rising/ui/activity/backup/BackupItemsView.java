package project.rising.ui.activity.backup;

import android.content.Context;
import android.widget.TextView;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.view.ItemLayout;

/** The kinds of data (check rows); each row's count text is where the progress shows. */
class BackupItemsView extends BaseSettingActivity$SettingGroupView {
	final CloudyBackupActivity owner;

	BackupItemsView(CloudyBackupActivity activity, Context context, String title, int groupId, int type, String[] titles, String[] counts) {
		super(activity, context, title, groupId, ItemLayout.NORMAL_CHECKBOX, titles, null);
		owner = activity;
		for (int i = 0; i < getItemCount(); i++) {
			owner.countViews[i] = (TextView) getItem(i).findViewById(R.id.text_detail);
			owner.countViews[i].setVisibility(VISIBLE);
			if (counts != null && counts[i] != null) {
				owner.countViews[i].setText(counts[i]);
			}
		}
	}

	@Override
	protected void onItemClick(int position) {
		owner.itemChecked[position] = isChecked(position);
	}
}
