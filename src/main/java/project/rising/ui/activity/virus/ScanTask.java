package project.rising.ui.activity.virus;

import com.module.function.virusscan.VirusEngine;

/**
 * Starts the scan the settings ask for: the installed apps (quick) or everything. The engine's
 * scan task is started from the main thread.
 */
class ScanTask implements Runnable
{
	final VirusScanActivity activity;

	ScanTask(VirusScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				start();
			}
		});
	}

	void start()
	{
		if(VirusEngine.EScanType.SCAN_INSTALL_APP == activity.scanType)
		{
			activity.virusEngine.startQuickScan();
		} else {
			activity.virusEngine.startFullScan();
		}
	}
}
