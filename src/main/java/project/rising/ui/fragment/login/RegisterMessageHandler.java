/*
 * Handler tied to a RegisterFragment: a message with what 1 shows an error dialog whose text is
 * the message object, other codes are ignored, and nothing happens once the fragment is exiting.
 */
package project.rising.ui.fragment.login;

import android.os.Handler;
import android.os.Message;

class RegisterMessageHandler extends Handler
{
  RegisterMessageHandler( RegisterFragment paramRegisterFragment )
  {
    this.fragment = paramRegisterFragment;
  }

  @Override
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

  final RegisterFragment fragment;
}
