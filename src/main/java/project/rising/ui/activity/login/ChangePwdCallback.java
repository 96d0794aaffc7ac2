package project.rising.ui.activity.login;

import com.module.function.backup.StatusListener;

import project.rising.R;

/** The password change's reply: success stores the new password and closes the screen. */
class ChangePwdCallback implements StatusListener {
	final ChangepwdActivity owner;

	ChangePwdCallback(ChangepwdActivity activity) {
		owner = activity;
	}

	@Override
	public void onStatus(int type, int state, Object result) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		if (type != 10 && state == 0) {
			owner.backupModule.setSecondaryKey(owner.newPwdInput.getText().toString().trim());
			owner.finish();
			return;
		}
		int text = type == 10 ? R.string.backup_error_other : state == 4 ? R.string.backup_error_user_invalid
				: state == 5 ? R.string.backup_error_wrong_password : R.string.backup_error_other;
		owner.handler.sendMessage(owner.handler.obtainMessage(1, owner.getString(text)));
	}
}
