/*
 * Registration screen. It fetches the backup engine, binds the phone, password and email fields,
 * and hands the submit button to RegisterClickListener. The three notify methods post fixed error
 * texts as message 1 to messageHandler, and showLoading opens the progress dialog. The
 * package-private members are for those helper classes. The pause, resume and destroy overrides
 * only call super.
 */
package project.rising.ui.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.backup.CloudyBackupEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.LoadingDialog;
import project.rising.R;

public class RegisterFragment extends BaseContentFragment {
	/**
	 * Taken from the activity intent's "flag" extra, 0 if absent.
	 */
	int launchFlag;
	EditText phoneInput;
	EditText passwordInput;
	EditText emailInput;
	private Button submitButton;
	CloudyBackupEngine backupModule;

	private Handler handler = new ProgressDismissHandler(this);
	LoadingDialog loadingDialog;

	Handler messageHandler = new RegisterMessageHandler(this);

	/**
	 * Posts the backup_error_register_repeat text as message 1.
	 */
	final void notifyPhoneEmpty() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				activityContext.getString(R.string.backup_error_register_repeat)));
	}

	final void notifyGenericError() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				activityContext.getString(R.string.backup_error_other)));
	}

	final void notifyCodeError() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				activityContext.getString(R.string.backup_reg_text19)));
	}

	/**
	 * Each call builds a new cancelable dialog and replaces the stored reference.
	 */
	final void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				R.string.backup_reg_text11));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(R.layout.backup_register, R.string.backup_reg_text1);
		backupModule = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.asModule());
		// execute gets the app database before the submit button gets its listener.
		backupModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		launchFlag = getActivity().getIntent().getIntExtra("flag", 0);
		phoneInput = (EditText) contentView.findViewById(R.id.phone);
		passwordInput = (EditText) contentView.findViewById(R.id.logPwd);
		emailInput = (EditText) contentView.findViewById(R.id.email);
		submitButton = (Button) contentView.findViewById(R.id.reg);
		submitButton.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
