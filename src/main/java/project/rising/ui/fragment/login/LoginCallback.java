/*
 * Receives the login result. On success (code 0, with type other than 10) it starts LoginRunnable
 * on a new thread and leaves the loading dialog open, because LoginHandler dismisses it on message
 * 1. Every other outcome dismisses the dialog here and posts an error text as message 2.
 */
package project.rising.ui.fragment.login;

import com.module.function.backup.StatusListener;
import project.rising.R;

class LoginCallback implements StatusListener {
	final LoginFragment owner;

	LoginCallback(LoginFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onStatus(int type, int code, Object result) {
		// Type 10 takes precedence over the code and always gives the generic error.
		if (type == 10) {
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			owner.handler.sendMessage(owner.handler
					.obtainMessage(2,
							owner.activityContext
									.getString(R.string.backup_error_other)));
			return;
		}
		if (code == 0) {
			(new Thread(new LoginRunnable(this))).start();
			return;
		}

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}

		// Codes 4 and 5 get their own texts; any other non-zero code gets the generic one.
		switch (code) {
		case 4:
			owner.handler.sendMessage(owner.handler
					.obtainMessage(2,
							owner.activityContext
									.getString(R.string.backup_error_phone_num)));
			break;
		case 5:
			owner.handler.sendMessage(owner.handler.obtainMessage(2,
					owner.activityContext.getString(R.string.backup_error_wrong_password)));
			break;
		default:
			owner.handler.sendMessage(owner.handler
					.obtainMessage(2,
							owner.activityContext
									.getString(R.string.backup_error_other)));
			break;
		}
	}

}
