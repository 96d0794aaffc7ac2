package project.rising.ui.activity.login;

import android.content.Intent;

import project.rising.ui.RightListener;

/** The title's right button: opens registration with the login's flag. */
class OpenRegisterListener implements RightListener {
	final LoginActivity owner;

	OpenRegisterListener(LoginActivity activity) {
		owner = activity;
	}

	@Override
	public void onRight() {
		Intent intent = new Intent(owner, RegisterActivity.class);
		intent.putExtra("flag", owner.flag);
		owner.startActivity(intent);
	}
}
