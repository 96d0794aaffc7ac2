package project.rising.ui.activity.tools;

import android.content.Context;
import android.view.View;

import project.rising.ui.activity.base.ItemRow;

/**
 * A switch row of the tools screen: its title and a switch that a tap flips before the screen's
 * listener reads it.
 */
class SwitchItemView extends ItemRow
{
	private Object data;

	SwitchItemView(Context context, ToolManageActivity activity)
	{
		super(context, SWITCH_CHECKBOX);
	}

	void setData(Object data)
	{
		this.data = data;
	}

	@Override
	public void setOnClickListener(final View.OnClickListener listener)
	{
		super.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggle();
				listener.onClick(view);
			}
		});
	}
}
