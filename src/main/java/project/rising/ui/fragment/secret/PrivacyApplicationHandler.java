/*
 * Runs on the thread that created it and refreshes the application list when a worker reports
 * back.
 */
package project.rising.ui.fragment.secret;

import android.os.Handler;
import android.os.Message;

class PrivacyApplicationHandler extends Handler {
	final PrivacyApplicationFragment fragment;

	PrivacyApplicationHandler(PrivacyApplicationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(final Message msg) {
		// The loading dialog is dismissed for every message code, including unknown ones.
		if(fragment.loadingDialog12 != null){
			fragment.loadingDialog12.dismiss();
		}				
		// Codes 100 and 200 do the same thing here: they redraw the list and recompute the count.
		switch (msg.what) {
		case 100:
			fragment.adapter.notifyDataSetChanged();
			fragment.updateCount();
			break;
		case 200:
			fragment.adapter.notifyDataSetChanged();
			fragment.updateCount();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
