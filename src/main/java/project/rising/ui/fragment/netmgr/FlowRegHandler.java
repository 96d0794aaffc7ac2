/*
 * Passes every message to Handler's own handleMessage, which does nothing, so messages sent here
 * have no effect.
 */
package project.rising.ui.fragment.netmgr;

import android.os.Handler;
import android.os.Message;

class FlowRegHandler extends Handler {

	final FlowRegFragment owner;

	FlowRegHandler(FlowRegFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
