package project.rising.ui.activity.backup;

import android.content.Context;
import android.widget.TextView;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.view.ItemLayout;

/**
 * The kinds of data (check rows) of the backup or recover screen; each row's count text is where
 * the progress shows, and a tap keeps the row's tick in the screen's itemChecked.
 */
class BackupItemsView extends BaseSettingActivity$SettingGroupView {
	final boolean[] itemChecked;

	BackupItemsView(CloudyBackupActivity activity, Context context, String title, int groupId, int type, String[] titles, String[] counts) {
		this(activity, context, title, groupId, titles, counts, activity.countViews, activity.itemChecked);
	}

	BackupItemsView(BaseSettingActivity activity, Context context, String title, int groupId, String[] titles, String[] counts,
			TextView[] countViews, boolean[] itemChecked) {
		super(activity, context, title, groupId, ItemLayout.NORMAL_CHECKBOX, titles, null);
		this.itemChecked = itemChecked;
		for (int i = 0; i < getItemCount(); i++) {
			countViews[i] = (TextView) getItem(i).findViewById(R.id.text_detail);
			countViews[i].setVisibility(VISIBLE);
			if (counts != null && counts[i] != null) {
				countViews[i].setText(counts[i]);
			}
		}
	}

	@Override
	protected void onItemClick(int position) {
		itemChecked[position] = isChecked(position);
	}
}
