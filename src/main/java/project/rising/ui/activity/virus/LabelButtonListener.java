package project.rising.ui.activity.virus;

import project.rising.ui.BackListener;

/**
 * The title's back label: stops a running scan and closes the screen.
 */
class LabelButtonListener implements BackListener
{
	final VirusScanActivity activity;

	LabelButtonListener(VirusScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBack()
	{
		activity.virusEngine.cancelScan();
		activity.finishWithFlag();
	}
}
