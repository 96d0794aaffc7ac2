/*
 * Shows the text of message 1 in the fragment's error dialog; while fragment.exiting is set, every
 * message is dropped.
 */
package project.rising.ui.fragment.login;

import android.os.Handler;
import android.os.Message;

class ChangePwdHandler extends Handler {
	final ChangepwdFragment fragment;

	ChangePwdHandler(ChangepwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!fragment.exiting) {
			switch (msg.what) {
			case 1:
				fragment.showErrorDialog((String) msg.obj);
				break;
			}
		}
	}
}
