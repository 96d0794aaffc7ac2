package project.rising.ui.activity.virus;

import android.view.View;

/**
 * A log row's uninstall, quarantine or delete button.
 */
class LogActionListener implements View.OnClickListener
{
	final LogDetailsActivity activity;

	final int parent, child, position;

	LogActionListener(LogDetailsActivity activity, int parent, int child, int position)
	{
		this.activity = activity;
		this.parent = parent;
		this.child = child;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		activity.handleItemAction(parent, child, position);
	}
}
