/*
 * Waits three seconds on the thread that runs it, then cancels notification 1016 through the
 * setting fragment's notification manager.
 */
package project.rising.ui.fragment.batteryassistant;

class CancelNotificationTask
  implements Runnable
{
  final BatteryAssistantSettingFragment fragment;

  CancelNotificationTask(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment)
  {
    this.fragment = paramBatteryAssistantSettingFragment;
  }

  @Override
  public void run()
  {
    // Removes the notification after a short delay
    try
    {
      Thread.sleep(3000L);
      this.fragment.notificationManager.cancel(1016);
      return;
    }
    catch (Exception localException)
    {
      // If the sleep is interrupted or fails, the notification is cancelled at once.
      this.fragment.notificationManager.cancel(1016);
    }
  }
}
