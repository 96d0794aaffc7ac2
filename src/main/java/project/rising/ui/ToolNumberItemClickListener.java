package project.rising.ui;

import android.view.View;

/**
 * A tapped tool row opens its tool.
 */
class ToolNumberItemClickListener implements View.OnClickListener
{
	final ToolNumberActivity activity;

	ToolNumberItemClickListener(ToolNumberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.openTool((Integer) view.getTag());
	}
}
