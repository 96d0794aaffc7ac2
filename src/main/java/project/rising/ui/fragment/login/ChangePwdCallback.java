/*
 * Turns the change-password result into one of two outcomes. On success it stores the new key and
 * finishes the activity. Otherwise it posts an error text as message 1 to the fragment's handler,
 * which shows it in a dialog.
 */
package project.rising.ui.fragment.login;

import com.module.function.backup.StatusListener;
import project.rising.R;

class ChangePwdCallback implements StatusListener {
	final ChangepwdFragment owner;

	ChangePwdCallback(ChangepwdFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onStatus(int type, int state, Object result) {
		// The loading dialog is dismissed first on every path; it is still null if showLoading
		// never ran.
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}

		// Type 10 is checked before the state, so it gives the generic error whatever the state
		// is.
		if (type == 10) {
			owner.handler.sendMessage(owner.handler.obtainMessage(1,
					owner.activityContext.getString(R.string.backup_error_other)));
			return;
		}

		if (state == 0) {
			// On state 0, the trimmed new-password text becomes the stored secondary key, which
			// ChangepwdFragment reads as currentPassword the next time it is created.
			owner.backupModule.setSecondaryKey(owner.newPasswordInput.getText().toString().trim());
			owner.getActivity().finish();
			return;
		}

		// States 4 and 5 get their own messages; every other non-zero state falls through to the
		// generic error.
		if (4 == state) {
			owner.handler.sendMessage(owner.handler.obtainMessage(1,
					owner.activityContext.getString(R.string.backup_error_user_invalid)));
			return;
		} else if (5 == state) {
			owner.handler.sendMessage(owner.handler.obtainMessage(1,
					owner.activityContext.getString(R.string.backup_error_wrong_password)));
			return;
		} else {
			owner.handler.sendMessage(owner.handler.obtainMessage(1,
					owner.activityContext.getString(R.string.backup_error_other)));
			return;
		}

	}
}
