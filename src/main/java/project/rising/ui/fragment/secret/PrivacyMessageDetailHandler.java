package project.rising.ui.fragment.secret;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the message detail list when code 100 arrives; all other codes are ignored.
 */
class PrivacyMessageDetailHandler extends Handler {
	final PrivacyMessageDetailFragment fragment;

	PrivacyMessageDetailHandler(PrivacyMessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 100:
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;

		}
		super.handleMessage(msg);
	}
}
