/*
 * Turns send-result messages into dialogs for the order fragment: what 1 shows a finish message
 * and what 2 shows the send-failure message.
 */
package project.rising.ui.fragment.antilost;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

class OrderFragmentHandler extends Handler {
	private final AntiLostAssistFindOrderFragment fragment;

	OrderFragmentHandler(AntiLostAssistFindOrderFragment arg2) {
		fragment = arg2;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.exiting)
			return;
		// Loading is hidden before the switch, so it is cleared even for a what code that has no
		// case.
		fragment.hideLoading();
		switch (msg.what) {
		case 1:
			fragment.showErrorDialog(fragment
					.getString(R.string.button_finish));
			break;
		case 2:
			fragment.showErrorDialog(fragment
					.getString(R.string.antilost_command_send_failure));
			break;
		}
	}
}
