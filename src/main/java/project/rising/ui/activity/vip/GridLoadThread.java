package project.rising.ui.activity.vip;

/**
 * Reads a privacy grid screen's items off the main thread and hands them to its handler.
 */
class GridLoadThread extends Thread
{
	final ABSPrivacyGridActivity activity;

	GridLoadThread(ABSPrivacyGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.handler.obtainMessage(10001, activity.getItems()).sendToTarget();
	}
}
