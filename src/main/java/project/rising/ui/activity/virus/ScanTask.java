package project.rising.ui.activity.virus;

import com.module.function.virusscan.VirusEngine;

/**
 * Starts the scan the settings ask for: the installed apps (quick) or everything.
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
		if(VirusEngine.EScanType.SCAN_INSTALL_APP == activity.scanType)
		{
			activity.virusEngine.startQuickScan();
		} else {
			activity.virusEngine.startFullScan();
		}
	}
}
