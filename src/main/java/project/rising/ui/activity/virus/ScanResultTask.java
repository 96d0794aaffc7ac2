package project.rising.ui.activity.virus;

/**
 * Records a found virus for the data collection, off the main thread.
 */
class ScanResultTask implements Runnable
{
	final VirusScanActivity activity;

	final VirusScanResult result;

	ScanResultTask(VirusScanActivity activity, VirusScanResult result)
	{
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run()
	{
		activity.saveScanRecord(result);
	}
}
