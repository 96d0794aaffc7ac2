/*
 * Runs CloudyBackupFragment messages on the handler's thread: everything is dropped once the
 * fragment is exiting, what code 1 shows its String obj in an error dialog, other codes are
 * ignored.
 */
package project.rising.ui.fragment.backup;

import android.os.Handler;
import android.os.Message;

class CloudyBackupHandler extends Handler
{
  final CloudyBackupFragment fragment;

  CloudyBackupHandler(CloudyBackupFragment paramCloudyBackupFragment)
  {
    this.fragment = paramCloudyBackupFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    if (this.fragment.exiting)
      return;
    switch (paramMessage.what)
    {
    case 1:
      this.fragment.showErrorDialog((String)paramMessage.obj);
      break;
    default:
      break;
    }
  }
}
