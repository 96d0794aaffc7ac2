/*
 * Copies three flags from profile storage into the fragment, writes them back, and restores the
 * profile id recorded as initialMode. It then sends message 1 to the save handler.
 */
package project.rising.ui.fragment.batteryassistant;

class ProfileSaver
  implements Runnable
{
  final BatteryAssistantSettingFragment fragment;

  ProfileSaver(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.batteryEngine.profileStorage != null)
    {
      // The flags are read before being written, so storage keeps its values while the fragment
      // fields come into step with it.
      this.fragment.hasChanged = this.fragment.batteryEngine.profileStorage.isBatteryChanged();
      this.fragment.isDirty = this.fragment.batteryEngine.profileStorage.isBatteryUsed();
      this.fragment.isSaving = this.fragment.batteryEngine.profileStorage.isCleanBgApp();
    }
    this.fragment.batteryEngine.profileStorage.setBatteryChanged(this.fragment.hasChanged);
    this.fragment.batteryEngine.profileStorage.setBatteryUsed(this.fragment.isDirty);
    this.fragment.batteryEngine.profileStorage.setCleanBgApp(this.fragment.isSaving);
    // initialMode is the id stored by ProfileListLoader, so this reverts any mode selected since
    // the list was loaded.
    this.fragment.batteryEngine.setActiveProfile(this.fragment.initialMode);
    this.fragment.saveHandler.sendEmptyMessage(1);
  }
}
