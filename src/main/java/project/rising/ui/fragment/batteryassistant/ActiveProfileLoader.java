/*
 * Activates the battery profile for the setting fragment's current mode. When that mode has no
 * profile, it falls back to the first stored profile, then signals the fragment's save handler.
 */
package project.rising.ui.fragment.batteryassistant;

import java.util.List;

import com.module.function.battery.storage.info.BatteryProfileInfo;
import project.rising.log.Logger;

class ActiveProfileLoader
  implements Runnable
{
  final BatteryAssistantSettingFragment fragment;

  ActiveProfileLoader(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void run()
  {
    BatteryProfileInfo localBatteryProfileInfo = this.fragment.batteryEngine.getProfile(this.fragment.currentMode);
    if (localBatteryProfileInfo == null)
    {
      Logger.logInfo("BatteryAssistantSettingFragment", " activeProfile currentProfile == null");
      // Fallback: with a non-empty list, index 0 is used. With a null or empty list, no profile is
      // activated.
      List localList = this.fragment.batteryEngine.getProfiles();
      if ((localList != null) && (localList.size() > 0))
        localBatteryProfileInfo = (BatteryProfileInfo)localList.get(0);
    }
    if (localBatteryProfileInfo != null)
      this.fragment.batteryEngine.activateProfile(localBatteryProfileInfo, true);
    // Message 0 is sent whether or not a profile was found and activated.
    this.fragment.saveHandler.sendEmptyMessage(0);
  }
}
