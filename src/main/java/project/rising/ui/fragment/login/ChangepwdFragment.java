package project.rising.ui.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.module.base.connection.ConnectionEngine;
import com.module.function.backup.CloudyBackupEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.LoadingDialog;

public class ChangepwdFragment extends BaseContentFragment implements
		View.OnClickListener {
	private EditText oldPasswordInput;
	EditText newPasswordInput;
	private Button submitButton;
	LoadingDialog loadingDialog;
	private String currentPassword;

	CloudyBackupEngine backupModule;

	Handler handler = new ChangePwdHandler(this);

	private void initViews() {
		submitButton = (Button) contentView.findViewById(2131493028);
		submitButton.setOnClickListener(this);
		oldPasswordInput = (EditText) contentView.findViewById(2131493026);
		newPasswordInput = (EditText) contentView.findViewById(2131493027);
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				2131231286));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	public void submitChangePassword() {
		String oldPwd = oldPasswordInput.getText().toString().trim();
		String newPwd = newPasswordInput.getText().toString().trim();

		if ("".equals(oldPwd)) {
			showToast(getString(2131231287));
		} else if (!oldPwd.equals(currentPassword)) {
			showToast(getString(2131231288));
		} else if ("".equals(newPwd)) {
			showToast(getString(2131231289));
		} else if (newPwd.equals(oldPwd)) {
			showToast(getString(2131231290));
		} else if (!ConnectionEngine.isAnyNetworkConnected(activityContext)) {
			showToast(getString(2131231249));
		} else {
			showLoading();

			backupModule.startWithKey(newPwd, new ChangePwdCallback(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(2130903084, 2131231233);
		initViews();
		backupModule = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.asModule());
		backupModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		currentPassword = backupModule.getSecondaryKey();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131493028:
			submitChangePassword();
			break;
		default:
			break;
		}
	}
}
