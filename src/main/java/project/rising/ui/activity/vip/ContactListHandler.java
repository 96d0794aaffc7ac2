package project.rising.ui.activity.vip;

import android.os.Handler;
import android.os.Message;

/** Redraws the contacts once they are loaded or changed, and closes the loading dialog. */
class ContactListHandler extends Handler {
	final PrivacyContactActivity activity;

	ContactListHandler(PrivacyContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			activity.adapter.notifyDataSetChanged();
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
	}
}
