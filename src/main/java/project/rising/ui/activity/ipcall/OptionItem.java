package project.rising.ui.activity.ipcall;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the IP dial settings.
 */
class OptionItem extends ItemRow
{
	OptionItem(Context context, int type)
	{
		super(context, type);
	}
}
