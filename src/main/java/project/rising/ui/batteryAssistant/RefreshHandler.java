package project.rising.ui.batteryAssistant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows the clean white list once it is loaded or its checks changed.
 */
class RefreshHandler extends Handler
{
	final BatteryCleanActivity activity;

	RefreshHandler(BatteryCleanActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.loadingLayout.setVisibility(View.GONE);
		activity.mainLayout.setVisibility(View.VISIBLE);
		activity.adapter.notifyDataSetChanged();
	}
}
