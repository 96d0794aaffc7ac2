package project.rising.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.base.connection.ConnectionEngine;
import com.module.function.backup.CloudyBackupEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.LoadingDialog;

public class LoginFragment extends BaseContentFragment implements
		View.OnClickListener {
	Button loginButton;
	TextWatcher inputWatcher = new LoginInputWatcher(this);

	EditText phoneInput;
	EditText passwordInput;

	private TextView registerLink;

	Handler handler = new LoginHandler(this);
	int launchFlag;

	LoadingDialog loadingDialog;

	CloudyBackupEngine backupModule;

	private void initViews() {
		loginButton = (Button) contentView.findViewById(2131493298);
		loginButton.setOnClickListener(this);
		registerLink = (TextView) contentView.findViewById(2131493299);
		registerLink.setOnClickListener(this);
		phoneInput = (EditText) contentView.findViewById(2131493296);
		passwordInput = (EditText) contentView.findViewById(2131493297);
		phoneInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		if (phoneInput.length() > 0 && passwordInput.length() > 0) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				2131231386));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	public void login() {
		String phone = phoneInput.getText().toString().trim();
		String passwordText = passwordInput.getText().toString().trim();
		if (phone.length() == 0) {
			showToast(getString(2131231257));
			return;
		} else if (phone.length() != 11) {
			showToast(getString(2131231258));
			return;
		} else if (!TextUtils.isDigitsOnly(phone)) {
			showToast(getString(2131231259));
			return;
		} else if (passwordText.length() == 0) {
			showToast(getString(2131231260));
			return;
		} else if (!ConnectionEngine.isAnyNetworkConnected(activityContext)) {
			showToast(getString(2131231249));
			return;
		}
		showLoading();
		backupModule
				.startWithKeys(phone, passwordText, new LoginCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		backupModule = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		backupModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		launchFlag = getActivity().getIntent().getIntExtra("flag", 0);
		showContentRes(2130903176, 2131231402);
		headerView.setRightButton(getResources().getString(2131231401), new LoginOpenFunctionListener(this));
		initViews();
		String primaryKey = backupModule.getPrimaryKey();
		if (!TextUtils.isEmpty(primaryKey)) {
			phoneInput.setText(primaryKey);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131493298:
			login();
			break;
		case 2131493299:
			Intent registerIntent = new Intent(activityContext,
					FunctionContentActivity.class);
			registerIntent.putExtra("FunctionContentType", 3);
			registerIntent.putExtra("flag", launchFlag);
			startActivity(registerIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backupModule != null) {
			backupModule.reset();
		}
	}
}
