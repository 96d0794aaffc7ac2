package project.rising.ui.activity.login;

import com.module.function.backup.StatusListener;

import project.rising.R;

/** The login reply: success stores the account, a failure is shown by its code. */
class LoginCallback implements StatusListener {
	final LoginActivity owner;

	LoginCallback(LoginActivity activity) {
		owner = activity;
	}

	@Override
	public void onStatus(int type, int code, Object result) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		if (type != 10 && code == 0) {
			owner.backupModule.setServerUrl(owner.accountInput.getText().toString().trim());
			owner.backupModule.setSecondaryKey(owner.pwdInput.getText().toString().trim());
			owner.handler.sendEmptyMessage(1);
			return;
		}
		int text = type == 10 ? R.string.backup_error_other : code == 4 ? R.string.backup_error_phone_num
				: code == 5 ? R.string.backup_error_wrong_password : R.string.backup_error_other;
		owner.handler.sendMessage(owner.handler.obtainMessage(2, owner.getString(text)));
	}
}
