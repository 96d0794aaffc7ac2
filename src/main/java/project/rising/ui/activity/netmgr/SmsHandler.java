package project.rising.ui.activity.netmgr;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the carrier's reply notice; the stored values are read again when the screen resumes.
 */
class SmsHandler extends Handler {
	final FlowRegActivity activity;

	SmsHandler(FlowRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
