/*
 * Shows error dialogs for the assist-find fragment from messages posted by other threads or
 * callbacks, for example AssistSettingCallback.
 */
package project.rising.ui.fragment.antilost;

import android.os.Handler;
import android.os.Message;

class FindFragmentHandler extends Handler {
	private final AntiLostAssistFindFragment fragment;

	FindFragmentHandler(AntiLostAssistFindFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the fragment is exiting, pending messages are ignored so that no dialog is shown
		// over a closing screen.
		if (fragment.exiting)
			return;

		switch (msg.what) {
		case 1:
			fragment.showErrorDialog((String) msg.obj);
			break;
		}
	}
}
