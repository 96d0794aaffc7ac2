/*
 * Reloads the setting fragment's profile list from the battery engine, creating and saving a
 * CUSTOM profile when none exist. It records the active profile id as both initialMode and
 * currentMode, then posts that profile to ringHandler.
 */
package project.rising.ui.fragment.batteryassistant;

import android.os.Handler;

import java.util.ArrayList;

import com.module.function.battery.storage.info.BatteryProfileInfo;
import com.module.function.battery.storage.info.BatterySettingFlags;

class ProfileListLoader
  implements Runnable
{
  final BatteryAssistantSettingFragment fragment;

  ProfileListLoader(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.profileList != null)
      this.fragment.profileList.clear();
    this.fragment.profileList = this.fragment.batteryEngine.getProfiles();
    // Make sure at least one profile exists
    if ((this.fragment.profileList == null) || (this.fragment.profileList.size() == 0))
    {
      BatteryProfileInfo localBatteryProfileInfo = new BatteryProfileInfo("CUSTOM", new BatterySettingFlags());
      this.fragment.batteryEngine.saveProfile(localBatteryProfileInfo);
      // A null result is replaced by a new list so the created profile can be added; an empty list
      // is reused.
      if (this.fragment.profileList == null)
        this.fragment.profileList = new ArrayList();
      this.fragment.profileList.add(localBatteryProfileInfo);
    }
    // getActiveProfile must return a profile here, because its profileId is read on the next line.
    BatteryProfileInfo localBatteryProfileInfo = this.fragment.batteryEngine.getActiveProfile();
    // initialMode keeps this id so that ProfileSaver can restore it later.
    this.fragment.initialMode = (this.fragment.currentMode = localBatteryProfileInfo.profileId);
    boolean bool = this.fragment.batteryEngine.profileStorage.isBatteryChanged();
    Handler localHandler = this.fragment.ringHandler;
    // The message carries the active profile as obj. Its what is 1 when the change flag is set and
    // 0 otherwise.
    this.fragment.ringHandler.sendMessage(localHandler.obtainMessage(bool ? 1 : 0, localBatteryProfileInfo));
  }
}
