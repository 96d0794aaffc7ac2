/*
 * Refresh listener that opens FunctionSettingActivity from the battery assistant fragment's
 * context. It passes setting type 9 in a bundle under the key FunctionSettingType.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.Intent;
import android.os.Bundle;

import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.view.OnRefreshListener;

class FunctionSettingLauncher
  implements OnRefreshListener
{
  final BatteryAssistantFragment fragment;

  FunctionSettingLauncher(BatteryAssistantFragment paramBatteryAssistantFragment)
  {
    this.fragment = paramBatteryAssistantFragment;
  }

  @Override
  public void onRefresh()
  {
    Intent localIntent = new Intent(this.fragment.context, FunctionSettingActivity.class);
    Bundle localBundle = new Bundle();
    // SettingsClickListener uses the same key and value, so both paths start the activity with
    // identical extras.
    localBundle.putInt("FunctionSettingType", 9);
    localIntent.putExtras(localBundle);
    this.fragment.startActivity(localIntent);
  }
}
