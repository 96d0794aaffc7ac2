package project.rising.ui.activity.virus;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the scan settings.
 */
class SettingItemLayout extends ItemRow
{
	SettingItemLayout(Context context, int type)
	{
		super(context, type);
	}
}
