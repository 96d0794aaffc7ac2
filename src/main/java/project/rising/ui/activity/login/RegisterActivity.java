/*
 * Collects phone, password and email for a new cloud backup account. onCreate publishes this
 * instance in the static activityContext and runs the backup module on the application database.
 * It then reads the "flag" extra and wires the register button to a RegisterClickListener built on
 * this activity. The three show methods queue a message on messageHandler, with what 1 and a
 * resolved string as obj, instead of changing views themselves.
 */
package project.rising.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.LoadingDialog;

public class RegisterActivity extends BaseActivity {

	EditText phoneInput;
	EditText pwdInput;
	EditText emailInput;
	private Button registerButton;
	int flag;
	LoadingDialog loadingDialog;
	com.module.function.backup.CloudyBackupEngine backupModule;
	/**
	 * This static field is set in onCreate and cleared in onDestroy.
	 */
	static Context activityContext;

	private Handler handler = new RegisterHandler(this);
	/**
	 * Receives the what-1 messages queued by the show methods; each carries the text to display as
	 * obj.
	 */
	Handler messageHandler = new RegisterMessageHandler(this);

	/**
	 * Same message shape as showOtherError and showRegisterHint; only the string resource differs.
	 */
	final void showRepeatRegisterError() {
		messageHandler
				.sendMessage(messageHandler.obtainMessage(1,
						getString(R.string.backup_error_register_repeat)));
	}

	final void showOtherError() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				getString(R.string.backup_error_other)));
	}

	final void showRegisterHint() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				getString(R.string.backup_reg_text19)));
	}

	final void showLoading() {
		loadingDialog = new LoadingDialog(
				this,
				getResources().getString(
						R.string.backup_reg_text11));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.register,
				R.string.backup_reg_text1);
		activityContext = this;
		backupModule = (com.module.function.backup.CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.getKey());
		try { backupModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("RegisterActivity", ex); }
		Intent intent = this.getIntent();
		// Defaults to 0 when the launching intent has no "flag" extra.
		flag = intent.getIntExtra("flag", 0);

		phoneInput = (EditText) findViewById(R.id.phone);
		pwdInput = (EditText) findViewById(R.id.logPwd);
		emailInput = (EditText) findViewById(R.id.email);
		registerButton = (Button) findViewById(R.id.reg);

		registerButton.setOnClickListener(new RegisterClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// Clears the static only while it still points at this instance, so destroying an older
		// instance does not wipe the reference set by a newer one.
		if (activityContext == this) {
			activityContext = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
