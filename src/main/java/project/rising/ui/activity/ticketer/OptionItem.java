package project.rising.ui.activity.ticketer;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the dial mode options: its title and a check box.
 */
class OptionItem extends ItemRow
{
	OptionItem(Context context, int type)
	{
		super(context, type);
	}
}
