package project.rising.ui;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

/**
 * The countdown ticks of the unknown call screen: the seconds left on the timer text, and the
 * screen closes when they run out.
 */
class UnknownCallHandler extends Handler
{
	final UnknownCallActivity activity;

	UnknownCallHandler(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		if(message.what != 10)
		{
			return;
		}
		if(activity.countdown <= 0)
		{
			activity.closeAll();
			return;
		}
		activity.countdown--;
		if(activity.timerText != null)
		{
			activity.timerText.setText(String.format("%02d", activity.countdown % 60) + activity.getString(R.string.unknown_call_stop_timer_text1));
		}
	}
}
