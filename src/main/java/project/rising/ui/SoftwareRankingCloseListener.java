package project.rising.ui;

import android.view.View;

/**
 * The software ranking's close button: leaves the screen.
 */
class SoftwareRankingCloseListener implements View.OnClickListener
{
	final SoftwareRankingActivity activity;

	SoftwareRankingCloseListener(SoftwareRankingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
