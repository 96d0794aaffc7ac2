/*
 * Checks the three assist-find inputs when save is clicked and, if they pass, starts an account
 * check with the backup manager. Both phone fields must be non-empty, exactly 11 characters and
 * digits only, and the password must be non-empty. The first failing check shows its message and
 * stops. The result arrives later in AssistSettingCallback, which is built with this listener so
 * it can reach the fragment.
 */
package project.rising.ui.fragment.antilost;

import android.text.TextUtils;
import android.view.View;

import project.rising.R;

class FindFragmentSaveClickListener implements View.OnClickListener {
	final AntiLostAssistFindFragment fragment;

	FindFragmentSaveClickListener(AntiLostAssistFindFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View arg0) {
		// Values are trimmed, so a field holding only spaces counts as empty.
		final String assistUser = fragment.phoneInput.getText().toString()
				.trim();
		final String oldUser = fragment.codeInput.getText().toString().trim();
		final String assistPassword = fragment.confirmInput.getText()
				.toString().trim();

		if ("".equals(assistUser)) {
			fragment.resultView
					.setText(R.string.anti_theft_assist_user_prompt);
			return;
		}
		// The length is tested before the digit check: "12345678901" passes both, while
		// "1234567890a" passes the length check and is then rejected by the digit check, which
		// shows a toast rather than setting the result text.
		if (assistUser.length() != 11) {
			fragment.resultView.setText(R.string.lock_device_phone_error);
			return;
		}
		if (!TextUtils.isDigitsOnly(assistUser)) {
			fragment.showToast(fragment
					.getString(R.string.fragment_antilost_phonenumber));
			return;
		}

		if ("".equals(oldUser)) {
			fragment.resultView.setText(R.string.anti_theft_old_user_prompt);
			return;
		}
		if (oldUser.length() != 11) {
			fragment.resultView.setText(R.string.lock_device_phone_error);
			return;
		}
		if (!TextUtils.isDigitsOnly(oldUser)) {
			fragment.showToast(fragment
					.getString(R.string.fragment_antilost_phonenumber));
			return;
		}

		if ("".equals(assistPassword)) {
			fragment.resultView
					.setText(R.string.anti_theft_assist_pass_prompt);
			return;
		}

		// Loading is shown before the asynchronous call. AssistSettingCallback hides it whatever
		// the outcome.
		fragment.showDefaultLoading();
		// Only the old user and the password are checked against the account. The assist user is
		// carried in the callback so it can be passed on when the check succeeds.
		fragment.backupManager.checkAccount(oldUser, assistPassword,
				new AssistSettingCallback(this, assistUser, oldUser,
						assistPassword));
	}
}
