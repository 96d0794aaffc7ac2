package project.rising.ui;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A tool's row of the phone tools menu: its title and an arrow.
 */
class ToolNumberItemView extends ItemRow
{
	ToolNumberItemView(Context context, ToolNumberActivity activity)
	{
		super(context);
	}
}
