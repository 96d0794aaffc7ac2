package project.rising.ui.fragment.batteryassistant;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread whose Looper it was created on; only message 1 refreshes the status.
 */
class BatteryStatusHandler extends Handler
{
  final BatteryAssistantFragment fragment;

  BatteryStatusHandler(BatteryAssistantFragment paramBatteryAssistantFragment)
  {
    this.fragment = paramBatteryAssistantFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // When power saving is off, that status takes priority over the battery level.
      if (!this.fragment.batteryEngine.profileStorage.isBatteryChanged())
      {
        this.fragment.setStateColor(2131427431);
      }
      else if (this.fragment.batteryEngine.getState().level <= 10)
      {
        this.fragment.setStateColor(2131427432);
      }
      else
      {
        this.fragment.setStateColor(2131427430);
        return;
      }
      break;
    default:
      break;
    }
  }
}
