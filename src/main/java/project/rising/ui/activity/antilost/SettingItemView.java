package project.rising.ui.activity.antilost;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/** A command switch of the anti-theft screen: its title and a check box. */
class SettingItemView extends ItemRow {
	SettingItemView(AntiLostActivity activity, Context context) {
		super(context, NORMAL_CHECKBOX);
	}

	/** A row of the other settings screen, which opens a page: its title and an arrow. */
	SettingItemView(AntiTheftSettingActivity activity, Context context) {
		super(context);
	}

	/** A row of the anti-theft settings that opens a page: its title and an arrow. */
	SettingItemView(AntiLostSettingActivity activity, Context context) {
		super(context);
	}
}
