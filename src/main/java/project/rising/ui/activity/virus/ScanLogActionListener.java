package project.rising.ui.activity.virus;

import android.view.View;

/**
 * A scan log's delete or details button.
 */
class ScanLogActionListener implements View.OnClickListener
{
	final VirusScanLogActivity activity;

	final int position, action;

	ScanLogActionListener(VirusScanLogActivity activity, int position, int action)
	{
		this.activity = activity;
		this.position = position;
		this.action = action;
	}

	@Override
	public void onClick(View v)
	{
		activity.handleItemAction(position, action);
	}
}
