package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.module.function.backup.StatusListener;

import project.rising.R;

/**
 * Checks the lost phone's number, the account and its password with the server; once the account
 * is known, the command screen opens with the three.
 */
class CommandClickListener implements View.OnClickListener, StatusListener {
	final AntiLostAssistFindActivity owner;
	private String assistUser;
	private String oldUser;
	private String password;

	CommandClickListener(AntiLostAssistFindActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		assistUser = owner.phoneNumberEdit.getText().toString().trim();
		oldUser = owner.oldPhoneEdit.getText().toString().trim();
		password = owner.passwordEdit.getText().toString().trim();
		if (assistUser.length() == 0) {
			owner.errorText.setText(R.string.anti_theft_assist_user_prompt);
		} else if (assistUser.length() != 11 || !TextUtils.isDigitsOnly(assistUser)
				|| oldUser.length() != 11 || !TextUtils.isDigitsOnly(oldUser)) {
			owner.errorText.setText(oldUser.length() == 0 ? R.string.anti_theft_old_user_prompt : R.string.lock_device_phone_error);
		} else if (password.length() == 0) {
			owner.errorText.setText(R.string.anti_theft_assist_pass_prompt);
		} else {
			owner.showLoading();
			owner.backupManager.checkAccount(oldUser, password, this);
		}
	}

	@Override
	public void onStatus(int type, int code, Object value) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		if (code != 0) {
			owner.handler.sendMessage(owner.handler.obtainMessage(1, owner.getString(code == 5
					? R.string.backup_error_wrong_password : code == 4 ? R.string.backup_error_user_invalid : R.string.backup_error_other)));
			return;
		}
		Intent intent = new Intent(owner, AntiLostAssistFindOrderActivity.class);
		intent.putExtra("anti_theft_assist_ueser", assistUser);
		intent.putExtra("anti_theft_old_ueser", oldUser);
		intent.putExtra("anti_theft_assist_pwd", password);
		owner.startActivity(intent);
		owner.finish();
	}
}
