package project.rising.ui.activity.virus;

import android.view.View;

/**
 * The scan button starts or stops a scan.
 */
class ScanButtonClickListener implements View.OnClickListener
{
	final VirusScanActivity activity;

	ScanButtonClickListener(VirusScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onScanButtonClick();
	}
}
