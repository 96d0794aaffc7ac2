/*
 * Listener that forwards child clicks on an expandable group to
 * BatteryAssistantSettingFragment.onExpandItemClick, keeping the view and the two positions as
 * given.
 */
package project.rising.ui.fragment.batteryassistant;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class SettingsItemCallbackB
  implements ExpandGroupItemListener
{
  final BatteryAssistantSettingFragment fragment;

  SettingsItemCallbackB(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onExpandItemClick(paramView, paramInt1, paramInt2);
  }
}
