package project.rising.ui.activity.virus;

import android.view.View;

/**
 * A risk row opens the log of the last scan.
 */
class RiskItemClickListener implements View.OnClickListener
{
	final VirusScanActivity activity;

	RiskItemClickListener(VirusScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.openLogDetails((Integer) v.getTag());
	}
}
