package project.rising.ui.activity.backup;

import android.content.Context;

/** {@link BackupItemsView} on the recover screen. */
class RecoverItemsView extends BackupItemsView {
	RecoverItemsView(CloudyRecoverActivity activity, Context context, String title, int groupId, int type, String[] titles, String[] counts) {
		super(activity, context, title, groupId, titles, counts, activity.countViews, activity.itemChecked);
	}
}
