package project.rising.ui.activity.vip;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Runs a privacy grid screen's load steps on the main thread: 10002 the start, 10001 the items
 * the loader thread read.
 */
class GridHandler extends Handler
{
	final ABSPrivacyGridActivity activity;

	GridHandler(ABSPrivacyGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 10002:
			activity.refreshView();
			break;
		case 10001:
			activity.showItems((ArrayList<?>) msg.obj);
			activity.onItemsLoaded();
			break;
		default:
			break;
		}
	}
}
