package project.rising.ui.activity.defense;

import android.view.View;

/**
 * A tap on a permission row flips its box: checked rejects the permission, unchecked allows it.
 */
class PermissionItemClickListener implements View.OnClickListener {
	final AppPermissionActivity activity;

	PermissionItemClickListener(AppPermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppPermissionActivity$FuncItemView item = (AppPermissionActivity$FuncItemView) v;
		item.setChecked(!item.isChecked());
		activity.setPermissionRejected(item.index, item.isChecked());
	}
}
