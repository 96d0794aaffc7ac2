/*
 * Runs owner.loadItems off the handler's thread and reports through owner.handler: first a loading
 * message, then either the list as msg.obj when non-null or the empty message when null.
 */
package project.rising.ui.fragment;

import android.os.Message;

import java.util.ArrayList;

class PrivacyLoadThread extends Thread {
	final ABSPrivacyGridFragment owner;

	PrivacyLoadThread(ABSPrivacyGridFragment caller) {
		owner = caller;
	}

	@Override
	public void run() {
		super.run();
		owner.handler.obtainMessage(10002)
				.sendToTarget();
		ArrayList<?> data = owner.loadItems();
		if (data != null) {
			Message m = owner.handler
					.obtainMessage(10000);
			m.obj = data;
			m.sendToTarget();
		} else {
			owner.handler
					.obtainMessage(10001)
					.sendToTarget();
		}
	}
}
