package project.rising.ui.activity.defense;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A switch row of the permission defense screen.
 */
class FuncItemLayout extends ItemRow {
	final DefensePermissionActivity activity;

	FuncItemLayout(Context context, DefensePermissionActivity activity) {
		super(context, SWITCH_CHECKBOX);
		this.activity = activity;
	}
}
