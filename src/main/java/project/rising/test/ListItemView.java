package project.rising.test;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the test page: its title and an arrow.
 */
class ListItemView extends ItemRow
{
	ListItemView(TestActivity activity, Context context)
	{
		super(context);
	}
}
