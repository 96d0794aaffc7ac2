/*
 * Change-password screen. When created, it reads the current secondary key from the backup engine;
 * on submit it checks the user's input against that key and sends the new one. The result comes
 * back through ChangePwdCallback, which dismisses the loading dialog. The callback then either
 * stores the new key and closes the activity, or posts an error through handler to
 * ChangePwdHandler. The package-private fields are read by those two classes.
 */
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
import project.rising.R;

public class ChangepwdFragment extends BaseContentFragment implements
		View.OnClickListener {
	private EditText oldPasswordInput;
	/**
	 * Package-private because ChangePwdCallback reads it again to store the new key on success.
	 */
	EditText newPasswordInput;
	private Button submitButton;
	/**
	 * Null until the first submit; ChangePwdCallback checks for null before dismissing it.
	 */
	LoadingDialog loadingDialog;
	private String currentPassword;

	CloudyBackupEngine backupModule;

	/**
	 * Created as the fragment is built, so the Handler binds to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new ChangePwdHandler(this);

	private void initViews() {
		submitButton = (Button) contentView.findViewById(R.id.change_pwd);
		submitButton.setOnClickListener(this);
		oldPasswordInput = (EditText) contentView.findViewById(R.id.old);
		newPasswordInput = (EditText) contentView.findViewById(R.id.new_pwd);
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(activityContext, getResources().getString(
				R.string.backup_modify_pwd_text11));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: old password empty,
	 * old password not equal to currentPassword, new password empty, new equal to old, no network.
	 * Example: an old value "abc" that matches the stored key with a new value "abc" fails at the
	 * fourth check. Both inputs are trimmed, so " abc " compares as "abc".
	 */
	public void submitChangePassword() {
		String oldPwd = oldPasswordInput.getText().toString().trim();
		String newPwd = newPasswordInput.getText().toString().trim();

		if ("".equals(oldPwd)) {
			showToast(getString(R.string.old_pwd_null));
		} else if (!oldPwd.equals(currentPassword)) {
			showToast(getString(R.string.bad_pwd));
		} else if ("".equals(newPwd)) {
			showToast(getString(R.string.new_pwd_null));
		} else if (newPwd.equals(oldPwd)) {
			showToast(getString(R.string.new_not_old));
		} else if (!ConnectionEngine.isAnyNetworkConnected(activityContext)) {
			showToast(getString(R.string.network_not_available));
		} else {
			showLoading();

			// Only the new password is sent; the old one was checked locally against
			// currentPassword.
			backupModule.startWithKey(newPwd, new ChangePwdCallback(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContentRes(R.layout.backup_change_pwd, R.string.modify_pwd);
		// initViews looks up widgets by ID in contentView, so it runs after showContentRes has
		// been given this screen's layout.
		initViews();
		// execute receives the app database before getSecondaryKey is read into currentPassword.
		backupModule = (CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.asModule());
		backupModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		currentPassword = backupModule.getSecondaryKey();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd:
			submitChangePassword();
			break;
		default:
			break;
		}
	}
}
