package project.rising.ui;

import android.view.View;

/**
 * A tapped switch row flips its switch and saves the new state.
 */
class ToolNumberCheckClickListener implements View.OnClickListener
{
	final ToolNumberActivity activity;

	ToolNumberCheckClickListener(ToolNumberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		ToolNumberCheckItemView item = (ToolNumberCheckItemView) view;
		item.toggle();
		activity.setSwitchState(item.itemIndex, item.isChecked());
	}
}
