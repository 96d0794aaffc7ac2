package project.rising.ui.activity.login;

import android.os.Handler;
import android.os.Message;

/** 1: the text in obj is shown, unless the screen is closing. */
class RegisterHandler extends Handler {
	final RegisterActivity owner;

	RegisterHandler(RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.finishing && msg.what == 1) {
			owner.showPromptMessage((String) msg.obj);
		}
	}
}
