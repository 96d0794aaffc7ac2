package project.rising.ui.activity.antilost;

import android.os.Handler;
import android.os.Message;

/** 1: the account's check failed, the text in obj shows under the fields. */
class AssistFindHandler extends Handler {
	final AntiLostAssistFindActivity owner;

	AssistFindHandler(AntiLostAssistFindActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.finishing && msg.what == 1) {
			owner.errorText.setText((String) msg.obj);
		}
	}
}
