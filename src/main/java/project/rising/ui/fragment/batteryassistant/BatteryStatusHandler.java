/*
 * Recolours the battery assistant's status area on message 1. It picks the warning, danger or good
 * colour from the stored change flag and the current charge level.
 */
package project.rising.ui.fragment.batteryassistant;

import android.os.Handler;
import android.os.Message;
import project.rising.R;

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
      // Warning wins when the change flag is unset, and then the level is not read. Example: with
      // the flag set, level 10 gives danger and level 11 gives good.
      if (!this.fragment.batteryEngine.profileStorage.isBatteryChanged())
      {
        this.fragment.setStateColor(R.color.function_warning_bg_color);
      }
      else if (this.fragment.batteryEngine.getState().level <= 10)
      {
        this.fragment.setStateColor(R.color.function_danger_bg_color);
      }
      else
      {
        this.fragment.setStateColor(R.color.function_good_bg_color);
        return;
      }
      break;
    // Any other message code is ignored.
    default:
      break;
    }
  }
}
