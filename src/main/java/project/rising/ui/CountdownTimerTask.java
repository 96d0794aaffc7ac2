package project.rising.ui;

import java.util.TimerTask;

/**
 * Each second of the unknown call countdown: a tick message (10) to the screen's handler.
 */
class CountdownTimerTask extends TimerTask
{
	final UnknownCallActivity activity;

	CountdownTimerTask(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.handler.sendEmptyMessage(10);
	}
}
