/*
 * Asks the owning BackupRecoverFragment to refresh its backup status for every message it
 * receives, whatever the message's what code or payload.
 */
package project.rising.ui.fragment.backup;

import android.os.Handler;
import android.os.Message;

class BackupRefreshHandler extends Handler
{
  final BackupRecoverFragment fragment;

  BackupRefreshHandler(BackupRecoverFragment paramBackupRecoverFragment)
  {
    this.fragment = paramBackupRecoverFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    this.fragment.updateBackupStatus();
  }
}
