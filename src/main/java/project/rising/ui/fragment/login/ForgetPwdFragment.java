/*
 * Forgotten-password screen. It fetches the backup engine, binds a phone field and the R.id.email
 * field, and wires the submit button to ForgetPwdClickListener. The package-private fields are
 * shared with that listener, ForgetPwdCallback and ForgetPwdHandler, which post and show the
 * outcome through handler. The pause, resume and destroy overrides only call super.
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

public class ForgetPwdFragment extends BaseContentFragment {
	EditText phoneInput;
	EditText newPasswordInput;
	private Button submitButton;
	LoadingDialog loadingDialog;

	CloudyBackupEngine backupModule;

	Handler handler = new ForgetPwdHandler(this);

	/**
	 * Called by the click listener just before the request starts; each call replaces the stored
	 * dialog reference, and ForgetPwdCallback dismisses whichever dialog is current.
	 */
	final void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				R.string.backup_login_text5));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(R.layout.backup_forget_pwd,
				R.string.backup_find_pwd_text2);
		// execute gets the app database before the submit button gets its listener, which is
		// attached last.
		backupModule = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.asModule());
		backupModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		phoneInput = (EditText)contentView.findViewById(R.id.phone);
		// The field named newPasswordInput holds the R.id.email view; the click listener validates
		// its text as an address.
		newPasswordInput = (EditText)contentView.findViewById(R.id.email);
		submitButton = (Button) contentView.findViewById(R.id.findPwd);
		submitButton.setOnClickListener(new ForgetPwdClickListener(this));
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
