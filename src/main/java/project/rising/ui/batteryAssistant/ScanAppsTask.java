package project.rising.ui.batteryAssistant;

/**
 * Loads the installed apps and their white-list checks off the main thread, then has the list shown.
 */
class ScanAppsTask implements Runnable
{
	final BatteryCleanActivity activity;

	ScanAppsTask(BatteryCleanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.loadApps();
		activity.handler.sendEmptyMessage(0);
	}
}
