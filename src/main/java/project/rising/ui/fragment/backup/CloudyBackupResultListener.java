/*
 * Filters backup engine status callbacks, passing only kind 11 to
 * CloudyBackupFragment.handleBackupMessage with the status code, a zero count and the payload
 * object.
 */
package project.rising.ui.fragment.backup;

import com.module.function.backup.StatusListener;

class CloudyBackupResultListener
  implements StatusListener
{
  final CloudyBackupFragment fragment;

  CloudyBackupResultListener(CloudyBackupFragment paramCloudyBackupFragment)
  {
    this.fragment = paramCloudyBackupFragment;
  }

  public void onStatus(int paramInt1, int paramInt2, Object paramObject)
  {
    if (11 == paramInt1)
      this.fragment.handleBackupMessage(paramInt2, 0, paramObject);
  }
}
