package project.rising.ui.batteryAssistant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the ranking the loader thread read: closes the waiting dialog and fills the list.
 */
class RankingHandler extends Handler
{
	final HardwareRankingActivity activity;

	RankingHandler(HardwareRankingActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.loadingDialog.dismiss();
		activity.items.clear();
		activity.items.addAll(activity.sippers);
		activity.adapter.notifyDataSetChanged();
	}
}
