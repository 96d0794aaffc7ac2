/*
 * Applies a loaded profile to the settings screen. The message's what sets the power-save check,
 * the current mode is selected, switch states are synced, and the custom profile panel is shown or
 * hidden.
 */
package project.rising.ui.fragment.batteryassistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.module.function.battery.storage.info.BatteryProfileInfo;

class ProfileUpdateHandler extends Handler
{
  final BatteryAssistantSettingFragment fragment;

  ProfileUpdateHandler(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    this.fragment.setPowerSaveChecked(paramMessage.what == 1);
    this.fragment.selectMode(this.fragment.currentMode);
    this.fragment.syncSwitchStates();
    // The custom profile panel is only shown for profile 1 while power saving is on
    this.fragment.customProfileItem.setVisibility((paramMessage.what != 1) || (((BatteryProfileInfo)paramMessage.obj).profileId != 1) ? View.GONE : View.VISIBLE);
  }
}
