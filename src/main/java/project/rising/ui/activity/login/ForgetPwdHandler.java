package project.rising.ui.activity.login;

import android.os.Handler;
import android.os.Message;

/** 1: the text in obj is shown, unless the screen is closing. */
class ForgetPwdHandler extends Handler {
	final ForgetPwdActivity owner;

	ForgetPwdHandler(ForgetPwdActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.finishing && msg.what == 1) {
			owner.showPromptMessage((String) msg.obj);
		}
	}
}
