/*
 * Sends each expandable-group child click to BatteryAssistantSettingFragment.onExpandItemClick,
 * with the clicked view and both position arguments left as received.
 */
package project.rising.ui.fragment.batteryassistant;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class SettingsItemCallbackC
  implements ExpandGroupItemListener
{
  final BatteryAssistantSettingFragment fragment;

  SettingsItemCallbackC(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onExpandItemClick(paramView, paramInt1, paramInt2);
  }
}
