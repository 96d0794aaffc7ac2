package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.backup.StatusListener;

import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * Checks the lost phone's number, the account and its password with the server; once the account
 * is known, the command screen opens with the three.
 */
class CommandClickListener implements View.OnClickListener, StatusListener {
	final AntiLostAssistFindActivity owner;
	final AntiTheftAssistActivity owner2;
	private final BaseActivity screen;
	private final EditText phoneEdit, oldPhoneEdit, passwordEdit;
	private final TextView errorText;
	private String assistUser;
	private String oldUser;
	private String password;

	CommandClickListener(AntiLostAssistFindActivity activity) {
		owner = activity;
		owner2 = null;
		screen = activity;
		phoneEdit = activity.phoneNumberEdit;
		oldPhoneEdit = activity.oldPhoneEdit;
		passwordEdit = activity.passwordEdit;
		errorText = activity.errorText;
	}

	CommandClickListener(AntiTheftAssistActivity activity) {
		owner = null;
		owner2 = activity;
		screen = activity;
		phoneEdit = activity.phoneEdit;
		oldPhoneEdit = activity.oldPhoneEdit;
		passwordEdit = activity.passwordEdit;
		errorText = activity.errorView;
	}

	@Override
	public void onClick(View v) {
		assistUser = phoneEdit.getText().toString().trim();
		oldUser = oldPhoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (assistUser.length() == 0) {
			errorText.setText(R.string.anti_theft_assist_user_prompt);
		} else if (assistUser.length() != 11 || !TextUtils.isDigitsOnly(assistUser)
				|| oldUser.length() != 11 || !TextUtils.isDigitsOnly(oldUser)) {
			errorText.setText(oldUser.length() == 0 ? R.string.anti_theft_old_user_prompt : R.string.lock_device_phone_error);
		} else if (password.length() == 0) {
			errorText.setText(R.string.anti_theft_assist_pass_prompt);
		} else if (owner != null) {
			owner.showLoading();
			owner.backupManager.checkAccount(oldUser, password, this);
		} else {
			owner2.showLoading();
			owner2.backupManager.checkAccount(oldUser, password, this);
		}
	}

	@Override
	public void onStatus(int type, int code, Object value) {
		if (owner != null ? owner.loadingDialog != null : owner2.loadingDialog != null) {
			(owner != null ? owner.loadingDialog : owner2.loadingDialog).dismiss();
		}
		if (code != 0) {
			final String error = screen.getString(code == 5
					? R.string.backup_error_wrong_password : code == 4 ? R.string.backup_error_user_invalid : R.string.backup_error_other);
			if (owner != null) {
				owner.handler.sendMessage(owner.handler.obtainMessage(1, error));
			} else {
				screen.runOnUiThread(() -> errorText.setText(error));
			}
			return;
		}
		Intent intent = new Intent(screen, owner != null ? AntiLostAssistFindOrderActivity.class : AntilostAssitentActivity.class);
		intent.putExtra("anti_theft_assist_ueser", assistUser);
		intent.putExtra("anti_theft_old_ueser", oldUser);
		intent.putExtra("anti_theft_assist_pwd", password);
		screen.startActivity(intent);
		screen.finish();
	}
}
