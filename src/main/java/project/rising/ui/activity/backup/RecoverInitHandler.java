package project.rising.ui.activity.backup;

import android.os.Handler;
import android.os.Message;

/** 1: the text in obj is shown, unless the screen is closing. */
class RecoverInitHandler extends Handler {
	final CloudyRecoverActivity owner;

	RecoverInitHandler(CloudyRecoverActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.finishing && msg.what == 1) {
			owner.showToast((String) msg.obj);
		}
	}
}
