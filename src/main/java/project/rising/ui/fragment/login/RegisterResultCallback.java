/*
 * Receives the registration outcome from the backup module and reacts on behalf of the
 * RegisterFragment, first dismissing its loading dialog. A first code of 10 posts a wrong-password
 * error through the fragment's message handler. A second code of 0 saves the phone and password,
 * calls notifyCodeError, may open FunctionActivity with a type picked from the launch flag, and
 * finishes the host activity; 3 shows the phone-empty notice and any other value a generic error.
 */
package project.rising.ui.fragment.login;

import android.content.Intent;

import com.module.function.backup.StatusListener;

import project.rising.ui.activity.FunctionActivity;
import project.rising.R;

class RegisterResultCallback
  implements StatusListener
{
  RegisterResultCallback(RegisterClickListener registerclicklistener, String phone, String password)
  {
    outer = registerclicklistener;
    this.phone = phone;
    this.password = password;
  }

  @Override
  public void onStatus(int i, int j, Object obj)
  {
    if(outer.fragment.loadingDialog != null)
      outer.fragment.loadingDialog.dismiss();
    if(i == 10)
    {
      // The error goes through messageHandler as a what-1 message, so RegisterMessageHandler shows
      // it, or drops it if the fragment is exiting.
      outer.fragment.messageHandler.sendMessage(outer.fragment.messageHandler.obtainMessage(1, outer.fragment.context.getString(R.string.backup_error_wrong_password)));
      return;
    }
    if(j == 0)
    {
      outer.fragment.backupModule.saveUsername(phone);
      outer.fragment.backupModule.savePassword(password);
      outer.fragment.notifyCodeError();
      Intent intent;
      // Launch flag maps to FunctionType: 7 gives 8, 6 gives 7, 3 gives 4; any other flag starts
      // nothing but the activity is still finished below.
      if(outer.fragment.launchFlag == 7)
      {
        intent = new Intent(outer.fragment.context, FunctionActivity.class);
        intent.putExtra("FunctionType", 8);
        outer.fragment.startActivity(intent);
      } else
      if(outer.fragment.launchFlag == 6)
      {
        intent = new Intent(outer.fragment.context, FunctionActivity.class);
        intent.putExtra("FunctionType", 7);
        outer.fragment.startActivity(intent);
      } else
      if(outer.fragment.launchFlag == 3)
      {
        intent = new Intent(outer.fragment.context, FunctionActivity.class);
        intent.putExtra("FunctionType", 4);
        outer.fragment.startActivity(intent);
      }
      outer.fragment.getActivity().finish();
      return;
    }
    if(3 == j)
    {
      outer.fragment.notifyPhoneEmpty();
      return;
    } else
    {
      outer.fragment.notifyGenericError();
      return;
    }
  }

  final RegisterClickListener outer;
  final String password;
  final String phone;
}
