/*
 * Shows the find-password form with phone and email fields. onCreate stores itself as context and
 * fetches the backup module by key. It runs the module on the application database, logging any
 * failure, then binds the inputs. Finally it gives the button a FindPwdClickListener built on this
 * activity. showLoading creates a fresh cancelable dialog on each call and keeps it in
 * loadingDialog; the pause, resume and destroy overrides only call super.
 */
package project.rising.ui.activity.login;

import android.content.Context;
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

public class ForgetPwdActivity extends BaseActivity {

	EditText phoneInput;
	EditText emailInput;
	private Button findPwdButton;
	LoadingDialog loadingDialog;

	/**
	 * Set to this activity in onCreate.
	 */
	Context context;
	Handler handler = new ForgetPwdHandler(this);
	com.module.function.backup.CloudyBackupEngine backupModule;

	final void showLoading() {
		loadingDialog = new LoadingDialog(
				this,
				getResources().getString(
						R.string.backup_login_text5));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.forget_pwd,
				R.string.backup_find_pwd_text2);
		context = this;
		backupModule = (com.module.function.backup.CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.getKey());
		// The module runs before the button gets its listener, so this step is finished before any
		// click can be handled.
		try { backupModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("ForgetPwdActivity", ex); }
		phoneInput = (EditText) findViewById(R.id.phone);
		emailInput = (EditText) findViewById(R.id.email);
		findPwdButton = (Button) findViewById(R.id.findPwd);
		findPwdButton.setOnClickListener(new FindPwdClickListener(this));

	}

	@Override
	protected void onDestroy() {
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
