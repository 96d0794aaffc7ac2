/*
 * Handler tied to a RegisterFragment that, on any message, dismisses the fragment's loading dialog
 * if one is set; the message content does not change this.
 */
package project.rising.ui.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressDismissHandler extends Handler
{
  ProgressDismissHandler( RegisterFragment paramRegisterFragment )
  {
    this.fragment = paramRegisterFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (this.fragment.loadingDialog != null)
      this.fragment.loadingDialog.dismiss();
    Bundle localBundle = paramMessage.getData();
    if (localBundle == null)
    {
    }
  }

  final RegisterFragment fragment;
}
