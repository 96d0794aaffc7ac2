package project.rising.ui.fragment.batteryassistant;

/**
 * Copies the change flags back and switches back to initialMode, then sends message 1.
 */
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
    if (this.fragment.batteryEngine.settings != null)
    {
      this.fragment.hasChanged = this.fragment.batteryEngine.settings.isChanged();
      this.fragment.isDirty = this.fragment.batteryEngine.settings.isDirty();
      this.fragment.isSaving = this.fragment.batteryEngine.settings.isSaving();
    }
    // These calls go through settings again, so settings must not be null at this point.
    this.fragment.batteryEngine.settings.setChanged(this.fragment.hasChanged);
    this.fragment.batteryEngine.settings.setDirty(this.fragment.isDirty);
    this.fragment.batteryEngine.settings.setSaving(this.fragment.isSaving);
    this.fragment.batteryEngine.switchProfile(this.fragment.initialMode);
    this.fragment.saveHandler.sendEmptyMessage(1);
  }
}
