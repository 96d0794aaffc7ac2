/*
 * Signs a user into the cloud backup engine with an account and a password. onCreate gets the
 * backup module, runs it on the application database and reads the launching flag. It then builds
 * the title bar with a register button and fills the account field from the engine's primary key.
 * A click either starts attemptLogin, which validates the input and calls startWithKeys with a
 * LoginCallback, or opens ForgetPwdActivity carrying the same flag. onDestroy resets the engine.
 */
package project.rising.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.base.connection.ConnectionEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.LoadingDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText accountInput;
	EditText pwdInput;
	private Button loginButton;
	private TextView forgotView;
	com.module.function.backup.CloudyBackupEngine backupModule;
	/**
	 * Taken from the intent extra "flag", 0 when absent; only stored and forwarded unchanged to
	 * the forgot-password screen.
	 */
	int flag;
	LoadingDialog loadingDialog;

	Handler handler = new LoginHandler(this);

	private void initViews() {

		loginButton = (Button) findViewById(R.id.privacy_login_act_btn_login);
		loginButton.setOnClickListener(this);
		forgotView = (TextView) findViewById(R.id.privacy_login_act_tv_forgot);
		forgotView.setOnClickListener(this);

		accountInput = (EditText) findViewById(R.id.privacy_login_act_et_account);
		pwdInput = (EditText) findViewById(R.id.privacy_login_act_et_pwd);
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(
				this,
				getResources().getString(
						R.string.backup_login_text2));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_login_act_btn_login:
			attemptLogin();
			break;
		case R.id.privacy_login_act_tv_forgot:
			// 忘记密码
			Intent forget = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			forget.putExtra("flag", this.flag);
			startActivity(forget);
			break;
		}
	}

	public void attemptLogin() {
		String account = accountInput.getText().toString().trim();
		String pwd = pwdInput.getText().toString().trim();
		// Account rules, checked in order: not empty, exactly 11 characters, digits only. For
		// example "12345" fails on length, and an 11-character value that contains a letter fails
		// on the digit check. The password only has to be non-empty after trimming.
		if (account.length() == 0) {
			showToast(getString(R.string.backup_reg_text5));
		} else if (account.length() != 11) {
			showToast(getString(R.string.backup_login_text51));
		} else if (!TextUtils.isDigitsOnly(account)) {
			showToast(getString(R.string.backup_login_text52));
		} else if (pwd.length() == 0) {
			showToast(getString(R.string.backup_reg_text6));
		} else {
			// The network check comes last, so input errors are reported even when offline.
			boolean connected = ConnectionEngine.isAnyNetworkConnected(this.context2);
			if (connected == false) {
				showToast(getString(R.string.network_not_available));
			} else {
				showLoading();
				backupModule.startWithKeys(account, pwd,
						new LoginCallback(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backupModule = (com.module.function.backup.CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		try { backupModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("LoginActivity", ex); }
		Intent intent = this.getIntent();
		flag = intent.getIntExtra("flag", 0);
		setTitleRes(R.layout.privacy_login_act,
				R.string.login);
		showRightButtonRes(R.string.regist, new OpenRegisterListener(this));
		initViews();
		// This runs after initViews, because accountInput is null until then. An empty or null key
		// leaves the field blank.
		String phone = backupModule.getPrimaryKey();
		if (!TextUtils.isEmpty(phone)) {
			accountInput.setText(phone);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared backup module when this screen goes away; the null check covers a
		// module that was never obtained.
		if (backupModule != null) {
			backupModule.reset();
		}
	}
}
