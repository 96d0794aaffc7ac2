/*
 * Validates the phone number and the address entered on the forgotten-password screen. If both
 * pass, it shows the loading dialog and starts the request with a ForgetPwdCallback. Each failed
 * check shows one toast and stops.
 */
package project.rising.ui.fragment.login;

import android.text.TextUtils;
import android.view.View;

import com.module.base.connection.ConnectionEngine;
import com.module.function.netmonitor.ByteFormatter;
import project.rising.R;

class ForgetPwdClickListener implements View.OnClickListener {
	final ForgetPwdFragment owner;

	ForgetPwdClickListener(ForgetPwdFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = owner.phoneInput.getText().toString().trim();
		// This value comes from newPasswordInput, which ForgetPwdFragment binds to the R.id.email
		// field, and it must pass ByteFormatter.isEmail.
		String password = owner.newPasswordInput.getText().toString().trim();

		if ("".equals(phoneNumber)) {
			owner.showToast(owner.getString(R.string.backup_reg_text5));
		} else if (phoneNumber.length() != 11) {
			owner.showToast(owner.getString(R.string.backup_login_text51));
		} else if (!TextUtils.isDigitsOnly(phoneNumber)) {
			owner.showToast(owner.getString(R.string.backup_login_text52));
		} else if ("".equals(password)) {
			owner.showToast(owner.getString(R.string.backup_reg_text17));
		} else if (!ByteFormatter.isEmail(password)) {
			owner.showToast(owner.getString(R.string.backup_reg_text18));
		} else if (!ConnectionEngine.isAnyNetworkConnected(owner.activityContext)) {
			owner.showToast(owner.getString(R.string.network_not_available));
		} else {
			owner.showLoading();

			// Both values are already trimmed when they reach the engine.
			owner.backupModule.startSimpleTask(phoneNumber, password,
					new ForgetPwdCallback(this));
		}
	}
}
