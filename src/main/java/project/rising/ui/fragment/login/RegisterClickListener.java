/*
 * Validates the registration form of a RegisterFragment on click and, if every check passes, shows
 * the loading indicator and submits the registration through the fragment's backup module. Checks
 * run in a fixed order and stop at the first failure with a toast: phone present, exactly 11
 * characters, digits only, password present, email present, email accepted by
 * ByteFormatter.isEmail, then a connected network. The outcome arrives later in a
 * RegisterResultCallback that carries the entered phone and password.
 */
package project.rising.ui.fragment.login;

import android.text.TextUtils;
import android.view.View;

import com.module.base.connection.ConnectionEngine;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.netmonitor.ByteFormatter;
import project.rising.R;

class RegisterClickListener implements View.OnClickListener
{
  RegisterClickListener( RegisterFragment paramRegisterFragment )
  {
    this.fragment = paramRegisterFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    String phone = this.fragment.phoneInput.getText().toString().trim();
    String password = this.fragment.passwordInput.getText().toString().trim();
    String email = this.fragment.emailInput.getText().toString().trim();
    if ("".equals(phone))
    {
      this.fragment.showToast(this.fragment.getString(R.string.backup_reg_text5));
      return;
    }
    // Length is checked before digits, so an input such as "123" reports the length message rather
    // than the digits one.
    if (phone.length() != 11)
    {
      this.fragment.showToast(this.fragment.getString(R.string.backup_login_text51));
      return;
    }
    if (!TextUtils.isDigitsOnly(phone))
    {
      this.fragment.showToast(this.fragment.getString(R.string.backup_login_text52));
      return;
    }
    if ("".equals(password))
    {
      this.fragment.showToast(this.fragment.getString(R.string.backup_reg_text6));
      return;
    }
    if ("".equals(email))
    {
      this.fragment.showToast(this.fragment.getString(R.string.email_empty_error));
      return;
    }
    if (!ByteFormatter.isEmail(email))
    {
      this.fragment.showToast(this.fragment.getString(R.string.backup_reg_text18));
      return;
    }
    if (!ConnectionEngine.isAnyNetworkConnected(this.fragment.context))
    {
      this.fragment.showToast(this.fragment.getString(R.string.network_not_available));
      return;
    }
    this.fragment.showLoading();
    // Phone and password travel with the callback so they are saved only after the module reports
    // success.
    this.fragment.backupModule.register(phone, password, PhoneInfo.getDeviceId2(this.fragment.context), email, new RegisterResultCallback(this, phone, password));
  }

  final RegisterFragment fragment;
}
