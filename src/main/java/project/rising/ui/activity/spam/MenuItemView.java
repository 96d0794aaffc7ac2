package project.rising.ui.activity.spam;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the intercept front's menu: its title, its count and an arrow.
 */
class MenuItemView extends ItemRow {
	MenuItemView(Context context, InterceptActivity activity) {
		super(context);
	}
}
