package project.rising.ui.activity.login;

import android.text.TextUtils;
import android.view.View;

import com.module.base.connection.ConnectionEngine;
import com.module.function.backup.StatusListener;
import com.module.function.netmonitor.ByteFormatter;

import project.rising.R;

/** Checks the phone and the e-mail, then asks the server to mail the password. */
class FindPwdClickListener implements View.OnClickListener, StatusListener {
	final ForgetPwdActivity owner;

	FindPwdClickListener(ForgetPwdActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = owner.phoneInput.getText().toString().trim();
		String email = owner.emailInput.getText().toString().trim();
		if (phone.length() == 0) {
			owner.showToast(owner.getString(R.string.backup_reg_text5));
		} else if (phone.length() != 11) {
			owner.showToast(owner.getString(R.string.backup_login_text51));
		} else if (!TextUtils.isDigitsOnly(phone)) {
			owner.showToast(owner.getString(R.string.backup_login_text52));
		} else if (email.length() == 0) {
			owner.showToast(owner.getString(R.string.backup_reg_text17));
		} else if (!ByteFormatter.isEmail(email)) {
			owner.showToast(owner.getString(R.string.backup_reg_text18));
		} else if (!ConnectionEngine.isAnyNetworkConnected(owner.context)) {
			owner.showToast(owner.getString(R.string.network_not_available));
		} else {
			owner.showLoading();
			owner.backupModule.startSimpleTask(phone, email, this);
		}
	}

	@Override
	public void onStatus(int type, int state, Object result) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		String text = type == 10 ? owner.getString(R.string.backup_error_other)
				: state == 0 ? String.format(owner.getString(R.string.backup_login_text6), owner.phoneInput.getText().toString().trim())
				: owner.getString(state == 4 ? R.string.backup_error_user_invalid
						: state == 8 ? R.string.backup_error_wrong_email : R.string.backup_error_other);
		owner.handler.sendMessage(owner.handler.obtainMessage(1, text));
	}
}
