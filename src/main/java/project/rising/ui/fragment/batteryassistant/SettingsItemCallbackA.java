/*
 * Relays every child click from an expandable group to
 * BatteryAssistantSettingFragment.onExpandItemClick, passing the view and both position values
 * through unchanged.
 */
package project.rising.ui.fragment.batteryassistant;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class SettingsItemCallbackA
  implements ExpandGroupItemListener
{
  final BatteryAssistantSettingFragment fragment;

  SettingsItemCallbackA(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onExpandItemClick(paramView, paramInt1, paramInt2);
  }
}
