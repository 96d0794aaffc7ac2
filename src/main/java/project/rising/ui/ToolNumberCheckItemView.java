package project.rising.ui;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A switch row of the phone tools menu: its title, a switch, and the index of the setting it
 * stands for.
 */
class ToolNumberCheckItemView extends ItemRow
{
	int itemIndex;

	ToolNumberCheckItemView(Context context, ToolNumberActivity activity)
	{
		super(context, SWITCH_CHECKBOX);
	}

	void setItemIndex(Integer index)
	{
		itemIndex = index;
	}

	void setSwitchChecked(boolean checked)
	{
		setChecked(checked);
	}
}
