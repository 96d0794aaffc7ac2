/*
 * Receives the sent-SMS broadcast for the order fragment, logs its result code and reports success
 * or failure to the fragment's message handler.
 */
package project.rising.ui.fragment.antilost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import project.rising.log.Logger;

class SmsSentReceiver extends BroadcastReceiver {
	private final AntiLostAssistFindOrderFragment fragment;

	SmsSentReceiver(AntiLostAssistFindOrderFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logError("Antilost-sms-send-result-code_", "__"
				+ getResultCode());
		// Only RESULT_OK counts as sent and produces what 1. Every other code, such as a radio or
		// service error, produces what 2.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			fragment.messageHandler.sendEmptyMessage(1);
			break;
		default:
			fragment.messageHandler.sendEmptyMessage(2);
			break;
		}
	}
}
