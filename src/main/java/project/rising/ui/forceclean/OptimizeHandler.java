/*
 * Handler bound to the Looper of the thread that creates it; handleMessage has no cases, so each
 * message only reaches Handler's own handleMessage.
 */
package project.rising.ui.forceclean;

import android.os.Handler;
import android.os.Message;

class OptimizeHandler extends Handler {
	final OptimizeForceCleanFloatingView owner;
	OptimizeHandler(OptimizeForceCleanFloatingView view) {
		super();
		owner = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
