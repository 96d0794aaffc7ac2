package project.rising.ui.batteryAssistant;

/**
 * Reads the battery usage of the screen's type off the main thread and hands it to the handler.
 */
class LoadRankingThread extends Thread
{
	final HardwareRankingActivity activity;

	LoadRankingThread(HardwareRankingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.sippers = activity.batteryInfo.getUsageList();
		activity.logSippers();
		activity.handler.sendEmptyMessage(0);
	}
}
