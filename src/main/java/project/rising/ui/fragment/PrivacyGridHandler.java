/*
 * Routes load-state messages to the owning fragment: what 10000 passes msg.obj to showItems, 10001
 * calls showEmpty, 10002 calls showLoading, and other codes are ignored.
 */
package project.rising.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class PrivacyGridHandler extends Handler {
	final ABSPrivacyGridFragment owner;

	PrivacyGridHandler(ABSPrivacyGridFragment caller) {
		owner = caller;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			ArrayList<?> data = (ArrayList<?>) msg.obj;
			owner.showItems(data);
			break;

		case 10001:
			owner.showEmpty();
			break;

		case 10002:
			owner.showLoading();
			break;
		}
	}
}
