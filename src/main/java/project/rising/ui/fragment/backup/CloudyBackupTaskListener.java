/*
 * Filters engine status callbacks to kind 3 and forwards the status code to handleBackupMessage,
 * with the payload unboxed as an Integer count (0 when null) and no object.
 */
package project.rising.ui.fragment.backup;

import com.module.function.backup.StatusListener;

class CloudyBackupTaskListener
  implements StatusListener
{
  final CloudyBackupFragment fragment;

  CloudyBackupTaskListener(CloudyBackupFragment paramCloudyBackupFragment)
  {
    this.fragment = paramCloudyBackupFragment;
  }

  public void onStatus(int paramInt1, int paramInt2, Object paramObject)
  {
    if (3 == paramInt1)
    {
      this.fragment.handleBackupMessage(paramInt2, paramObject != null ? (Integer)paramObject : 0, null);
    }
  }
}
