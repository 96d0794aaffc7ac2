package project.rising.ui.activity.antilost;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

/** The assistant command's sending: 1 sent, 2 failed. */
class AssistHandler extends Handler {
	final AntilostAssitentActivity owner;

	AssistHandler(AntilostAssitentActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		if (!owner.finishing) {
			owner.showToast(owner.getString(msg.what == 1 ? R.string.button_finish : R.string.antilost_command_send_failure));
		}
	}
}
