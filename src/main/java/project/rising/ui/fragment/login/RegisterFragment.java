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

public class RegisterFragment extends BaseContentFragment {
	int launchFlag;
	EditText phoneInput;
	EditText verifyCodeInput;
	EditText passwordInput;
	private Button submitButton;
	CloudyBackupEngine backupModule;

	private Handler handler = new ProgressDismissHandler(this);
	LoadingDialog loadingDialog;

	Handler messageHandler = new RegisterMessageHandler(this);

	final void notifyPhoneEmpty() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				activityContext.getString(2131231266)));
	}

	final void notifyGenericError() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				activityContext.getString(2131231261)));
	}

	final void notifyCodeError() {
		messageHandler.sendMessage(messageHandler.obtainMessage(1,
				activityContext.getString(2131231264)));
	}

	final void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				2131231265));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(2130903184, 2131231276);
		backupModule = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.asModule());
		backupModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		launchFlag = getActivity().getIntent().getIntExtra("flag", 0);
		phoneInput = (EditText) contentView.findViewById(2131493029);
		verifyCodeInput = (EditText) contentView.findViewById(2131493332);
		passwordInput = (EditText) contentView.findViewById(2131493190);
		submitButton = (Button) contentView.findViewById(2131493333);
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
