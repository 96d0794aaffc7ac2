/*
 * Shows the String carried by what code 1 in CloudyRecoverFragment's error dialog, dropping every
 * message once the fragment is exiting and ignoring all other codes.
 */
package project.rising.ui.fragment.backup;

import android.os.Handler;
import android.os.Message;

class CloudyRecoverHandler extends Handler
{
  final CloudyRecoverFragment fragment;

  CloudyRecoverHandler(CloudyRecoverFragment paramCloudyRecoverFragment)
  {
    this.fragment = paramCloudyRecoverFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    if (this.fragment.exiting)
      return;
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
    }
    this.fragment.showErrorDialog((String)paramMessage.obj);
  }
}
