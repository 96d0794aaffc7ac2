/*
 * Refreshes the SMS fragment's list when message 100 arrives. The progress layout is enabled only
 * while the fragment has at least one item. All other message codes are passed to the base handler
 * unchanged.
 */
package project.rising.ui.fragment.spam;

import android.os.Handler;
import android.os.Message;

class InterceptSmsHandler extends Handler {

	InterceptSmsHandler(InterceptSmsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (fragment.items.size() > 0) {
				fragment.progressLayout.setEnabled(true);
			} else {
				fragment.progressLayout.setEnabled(false);
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final InterceptSmsFragment fragment;
}
