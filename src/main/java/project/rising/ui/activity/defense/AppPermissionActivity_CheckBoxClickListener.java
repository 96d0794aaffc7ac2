package project.rising.ui.activity.defense;

import android.view.View;

/**
 * The box of a permission row: its new state is stored (checked rejects).
 */
class AppPermissionActivity_CheckBoxClickListener implements View.OnClickListener {
	final AppPermissionActivity$FuncItemView item;

	AppPermissionActivity_CheckBoxClickListener(AppPermissionActivity$FuncItemView item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.activity.setPermissionRejected(item.index, item.isChecked());
	}
}
