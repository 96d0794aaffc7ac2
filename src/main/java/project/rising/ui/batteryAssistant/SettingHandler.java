package project.rising.ui.batteryAssistant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the waiting dialog and the battery settings once they are saved.
 */
class SettingHandler extends Handler
{
	final BatteryAssistantSettingActivity activity;

	SettingHandler(BatteryAssistantSettingActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.loadingDialog.dismiss();
		activity.finish();
	}
}
