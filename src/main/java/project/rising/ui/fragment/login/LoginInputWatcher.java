package project.rising.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button only while both the phone and the password fields hold text, as
 * initViews does when the screen opens.
 */
class LoginInputWatcher implements TextWatcher {
	final LoginFragment owner;

	LoginInputWatcher(LoginFragment fragment) {
		owner = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.loginButton.setEnabled(owner.phoneInput.length() > 0
				&& owner.passwordInput.length() > 0);
	}
}
