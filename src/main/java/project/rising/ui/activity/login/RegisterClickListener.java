package project.rising.ui.activity.login;

import android.text.TextUtils;
import android.view.View;

import com.module.base.connection.ConnectionEngine;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.backup.StatusListener;
import com.module.function.netmonitor.ByteFormatter;

import project.rising.R;

/** Checks the form, registers the account and, once registered, stores it and closes. */
class RegisterClickListener implements View.OnClickListener, StatusListener {
	final RegisterActivity owner;
	private String phone;
	private String password;

	RegisterClickListener(RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		phone = owner.phoneInput.getText().toString().trim();
		password = owner.pwdInput.getText().toString().trim();
		String email = owner.emailInput.getText().toString().trim();
		if (phone.length() == 0) {
			owner.showToast(owner.getString(R.string.backup_reg_text5));
		} else if (phone.length() != 11) {
			owner.showToast(owner.getString(R.string.backup_login_text51));
		} else if (!TextUtils.isDigitsOnly(phone)) {
			owner.showToast(owner.getString(R.string.backup_login_text52));
		} else if (password.length() == 0) {
			owner.showToast(owner.getString(R.string.backup_reg_text6));
		} else if (email.length() == 0) {
			owner.showToast(owner.getString(R.string.email_empty_error));
		} else if (!ByteFormatter.isEmail(email)) {
			owner.showToast(owner.getString(R.string.backup_reg_text18));
		} else if (!ConnectionEngine.isAnyNetworkConnected(owner)) {
			owner.showToast(owner.getString(R.string.network_not_available));
		} else {
			owner.showLoading();
			owner.backupModule.register(phone, password, PhoneInfo.getDeviceId2(owner), email, this);
		}
	}

	@Override
	public void onStatus(int type, int state, Object result) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		if (type != 10 && state == 0) {
			owner.backupModule.saveUsername(phone);
			owner.backupModule.savePassword(password);
			owner.showRegisterHint();
			owner.finish();
		} else if (type != 10 && state == 3) {
			owner.showRepeatRegisterError();
		} else {
			owner.showOtherError();
		}
	}
}
