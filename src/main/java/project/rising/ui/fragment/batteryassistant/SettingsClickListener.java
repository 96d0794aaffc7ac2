/*
 * Click listener that opens FunctionSettingActivity from the battery assistant fragment's context,
 * with setting type 9 under the FunctionSettingType extra.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionSettingActivity;

class SettingsClickListener
  implements View.OnClickListener
{
  final BatteryAssistantFragment fragment;

  SettingsClickListener(BatteryAssistantFragment paramBatteryAssistantFragment)
  {
    this.fragment = paramBatteryAssistantFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.context, FunctionSettingActivity.class);
    // Setting the extra directly gives the same extras as the bundle built in
    // FunctionSettingLauncher.
    localIntent.putExtra("FunctionSettingType", 9);
    this.fragment.startActivity(localIntent);
  }
}
