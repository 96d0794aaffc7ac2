package project.rising.ui.activity.tools;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A tool's row of the tools screen: its title and an arrow.
 */
class ToolItemView extends ItemRow
{
	ToolItemView(Context context, ToolManageActivity activity)
	{
		super(context);
	}
}
