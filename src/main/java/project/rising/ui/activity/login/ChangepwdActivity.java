/*
 * Lets the user change the password held by the cloud backup engine. onCreate fetches the backup
 * module, runs it on the application database, then reads its secondary key as the current
 * password. changePassword checks both inputs against that value. If they pass and a network is
 * up, it shows a loading dialog and passes the new password to startWithKey with a
 * ChangePwdCallback built on this activity.
 */
package project.rising.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.module.base.connection.ConnectionEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.LoadingDialog;

public class ChangepwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPwdInput;
	EditText newPwdInput;
	private Button changeButton;
	/**
	 * Value from getSecondaryKey. If it is null, every typed old password fails the equality check
	 * in changePassword.
	 */
	private String oldPassword;
	com.module.function.backup.CloudyBackupEngine backupModule;
	LoadingDialog loadingDialog;

	Handler handler = new ChangePwdHandler(this);

	private void initViews() {

		changeButton = (Button) findViewById(R.id.change_pwd);
		changeButton.setOnClickListener(this);
		oldPwdInput = (EditText) findViewById(R.id.old);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(
				this,
				getResources().getString(
						R.string.backup_modify_pwd_text11));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd:
			changePassword();
			break;
		}
	}

	public void changePassword() {
		String oldPwd = oldPwdInput.getText().toString().trim();
		String newPwd = newPwdInput.getText().toString().trim();
		// Checks run in this order and stop at the first failure: empty old, wrong old, empty new,
		// new equal to old, then no network. Both inputs are trimmed first, so a field of only
		// spaces counts as empty.
		if ("".equals(oldPwd)) {
			// 旧密码为空
			showToast(getString(R.string.old_pwd_null));
		} else if (!oldPwd.equals(oldPassword)){
			// 输入旧密码与原密码不同
			showToast(getString(R.string.bad_pwd));
		} else if ("".equals(newPwd)) {
			// 新密码为空
			showToast(getString(R.string.new_pwd_null));
		} else if (newPwd.equals(oldPwd)) {
			showToast(getString(R.string.new_not_old));
		} else {
			boolean connected = ConnectionEngine.isAnyNetworkConnected(this.context2);
			if (connected == false) {
				showToast(getString(R.string.network_not_available));
			} else {
				// The dialog is created and shown before the request is handed to the engine; each
				// call builds a new one.
				showLoading();
				backupModule.startWithKey(newPwd,
						new ChangePwdCallback(this));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.antitheft_changepwd_act,
				R.string.modify_pwd);
		initViews();
		backupModule = (com.module.function.backup.CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.getKey());
		// A failure in execute is only logged, and getSecondaryKey is still called afterwards.
		try { backupModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("ChangepwdActivity", ex); }
		oldPassword = backupModule.getSecondaryKey();
	}
}
