/*
 * Login screen for the backup account. login() validates the phone and password, shows a loading
 * dialog and calls startWithKeys with a LoginCallback. That callback either posts an error as
 * message 2 or runs LoginRunnable, which stores the keys and posts message 1. LoginHandler then
 * dismisses the dialog and picks the next step from launchFlag. The header button and the link
 * view each open another content screen, and both pass launchFlag on.
 */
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
import project.rising.R;

public class LoginFragment extends BaseContentFragment implements
		View.OnClickListener {
	Button loginButton;
	/**
	 * Attached to both input fields in initViews.
	 */
	TextWatcher inputWatcher = new LoginInputWatcher(this);

	EditText phoneInput;
	EditText passwordInput;

	private TextView registerLink;

	/**
	 * Built during fragment construction, so it binds to that thread's looper; LoginRunnable posts
	 * to it from a background thread.
	 */
	Handler handler = new LoginHandler(this);
	/**
	 * Read from the activity intent's "flag" extra, 0 if absent. LoginHandler compares it with 310
	 * and 320, and the other screens receive it unchanged.
	 */
	int launchFlag;

	LoadingDialog loadingDialog;

	/**
	 * Null until onActivityCreated assigns it; onDestroy checks for that.
	 */
	CloudyBackupEngine backupModule;

	private void initViews() {
		loginButton = (Button) contentView.findViewById(R.id.privacy_login_act_btn_login);
		loginButton.setOnClickListener(this);
		registerLink = (TextView) contentView.findViewById(R.id.privacy_login_act_tv_forgot);
		registerLink.setOnClickListener(this);
		phoneInput = (EditText) contentView.findViewById(R.id.privacy_login_act_et_account);
		passwordInput = (EditText) contentView.findViewById(R.id.privacy_login_act_et_pwd);
		phoneInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		// Sets the button state for the text present at this point: it is enabled only when both
		// fields are non-empty.
		if (phoneInput.length() > 0 && passwordInput.length() > 0) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				R.string.backup_login_text2));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * Checks stop at the first failure with a toast: empty phone, phone not 11 characters, phone
	 * not all digits, empty password, no network. Example: "12345" fails the length check, and
	 * "1234567890a" passes it but fails the digit check. Both values are trimmed first.
	 */
	public void login() {
		String phone = phoneInput.getText().toString().trim();
		String passwordText = passwordInput.getText().toString().trim();
		if (phone.length() == 0) {
			showToast(getString(R.string.backup_reg_text5));
			return;
		} else if (phone.length() != 11) {
			showToast(getString(R.string.backup_login_text51));
			return;
		} else if (!TextUtils.isDigitsOnly(phone)) {
			showToast(getString(R.string.backup_login_text52));
			return;
		} else if (passwordText.length() == 0) {
			showToast(getString(R.string.backup_reg_text6));
			return;
		} else if (!ConnectionEngine.isAnyNetworkConnected(activityContext)) {
			showToast(getString(R.string.network_not_available));
			return;
		}
		// The dialog opened here is closed by LoginCallback on failure, or by LoginHandler on
		// message 1.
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
		// Read before the header button and initViews attach listeners, so the flag is set before
		// any click can forward it.
		launchFlag = getActivity().getIntent().getIntExtra("flag", 0);
		showContentRes(R.layout.backup_login, R.string.login);
		headerView.setRightButton(getResources().getString(R.string.regist), new LoginOpenFunctionListener(this));
		initViews();
		// A stored primary key that is not empty pre-fills the phone field; this runs after
		// initViews, so the watcher already attached also sees the new text.
		String primaryKey = backupModule.getPrimaryKey();
		if (!TextUtils.isEmpty(primaryKey)) {
			phoneInput.setText(primaryKey);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privacy_login_act_btn_login:
			login();
			break;
		// The view bound to privacy_login_act_tv_forgot opens FunctionContentActivity with content
		// type 3 and passes launchFlag on.
		case R.id.privacy_login_act_tv_forgot:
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
		// The null check covers a destroy that happens before onActivityCreated assigned the
		// engine.
		if (backupModule != null) {
			backupModule.reset();
		}
	}
}
