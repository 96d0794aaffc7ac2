/*
 * Shows the text of message 1 in the fragment's dialog; while owner.exiting is set, every message
 * is dropped.
 */
package project.rising.ui.fragment.login;

import android.os.Handler;
import android.os.Message;

class ForgetPwdHandler extends Handler {
	final ForgetPwdFragment owner;

	ForgetPwdHandler(ForgetPwdFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.exiting) {
			switch (msg.what) {
			case 1:
				owner.showErrorDialog((String) msg.obj);
				break;
			}
		}
	}
}
