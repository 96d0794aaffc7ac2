package project.rising.ui.fragment.netmgr;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows the refreshed summary and the usage color, on the screen's thread. All other messages are ignored.
 */
class FlowAssistantHandler extends Handler {

	final FlowAssistantFragment owner;

	FlowAssistantHandler(FlowAssistantFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			owner.updateFlowSummary();
			owner.updateUsageColor();
			break;
		default:
			break;
		}

	}

}
