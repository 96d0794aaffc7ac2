/*
 * Back-action listener that passes each action straight to the setting fragment's onBackPressed.
 */
package project.rising.ui.fragment.batteryassistant;

import project.rising.ui.view.OnBackListener;

class SettingSaveCallback
  implements OnBackListener
{
  final BatteryAssistantSettingFragment fragment;

  SettingSaveCallback(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void onAction()
  {
    this.fragment.onBackPressed();
  }
}
