/*
 * Runs unless the setting fragment is exiting. It shows a notification for the active profile when
 * the used flag is set, then dismisses the loading dialog if one is open.
 */
package project.rising.ui.fragment.batteryassistant;

import android.os.Handler;
import android.os.Message;

class ProfileApplyHandler extends Handler
{
  final BatteryAssistantSettingFragment fragment;

  ProfileApplyHandler(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Once exiting is set, the message is dropped and any open dialog is left alone.
    if (!this.fragment.exiting)
    {
      if (this.fragment.batteryEngine.profileStorage.isBatteryUsed())
      {
        this.fragment.showNotification(this.fragment.batteryEngine.getActiveProfileId());
      }
      if (this.fragment.loadingDialog4 != null)
      {
        this.fragment.loadingDialog4.dismiss();
        // Clearing the field stops a later message from dismissing the same dialog again.
        this.fragment.loadingDialog4 = null;
      }
    }
  }
}
