package project.rising.ui.fragment.secret;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the message list when code 100 arrives.
 */
class PrivacyMessageHandler extends Handler {
	final PrivacyMessageFragment fragment;

	PrivacyMessageHandler(PrivacyMessageFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 100:
			// The clear control is enabled only when there are items; this handler never disables
			// it.
			if (fragment.items.size() > 0)
				fragment.progressLayout.setEnabled(true);
			fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;

		}
		super.handleMessage(msg);
	}
}
