/*
 * Handles the result of the forgotten-password request started by ForgetPwdClickListener, reaching
 * the fragment through the listener's owner. Every outcome, success included, is sent to the
 * fragment's handler as message 1. ForgetPwdHandler therefore shows each one in the same error
 * dialog; only the text differs.
 */
package project.rising.ui.fragment.login;

import com.module.function.backup.StatusListener;
import project.rising.R;

class ForgetPwdCallback implements StatusListener {
	final ForgetPwdClickListener clickListener;

	ForgetPwdCallback(ForgetPwdClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onStatus(int type, int state, Object result) {
		if (clickListener.owner.loadingDialog != null) {
			clickListener.owner.loadingDialog.dismiss();
		}

		// Type 10 always maps to the generic error, before the state is checked.
		if (type == 10) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(R.string.backup_error_other)));
			return;
		}

		// On state 0, the text is backup_login_text6 formatted with the trimmed phone number,
		// which is read again from the input field.
		if (state == 0) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(
							1,
							String.format(clickListener.owner
									.getString(R.string.backup_login_text6),
									clickListener.owner.phoneInput.getText()
											.toString().trim())));
			return;
		}

		// States 4 and 8 get their own messages; every other non-zero state gets the generic one.
		if (4 == state) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(R.string.backup_error_user_invalid)));
			return;
		} else if (8 == state) {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(R.string.backup_error_wrong_email)));
			return;
		} else {
			clickListener.owner.handler.sendMessage(clickListener.owner.handler
					.obtainMessage(1,
							clickListener.owner.activityContext
									.getString(R.string.backup_error_other)));
			return;
		}

	}
}
