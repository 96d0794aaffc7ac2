package project.rising.ui.activity.optimize;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the optimize front's menu: its title and an arrow.
 */
class MenuItemView extends ItemRow {
	MenuItemView(Context context, PhoneOptimizeActivity activity) {
		super(context);
	}
}
