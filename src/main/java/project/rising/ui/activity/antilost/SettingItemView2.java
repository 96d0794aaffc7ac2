package project.rising.ui.activity.antilost;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/** A row of the anti-theft settings that opens a page: its title and an arrow. */
class SettingItemView2 extends ItemRow {
	SettingItemView2(AntiLostSettingActivity activity, Context context) {
		super(context);
	}
}
