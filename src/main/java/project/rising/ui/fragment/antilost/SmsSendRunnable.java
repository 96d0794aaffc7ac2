/*
 * Builds the order command from the fragment and sends it as one SMS to the assist user on the
 * calling thread. It attaches a broadcast PendingIntent for SENT_SMS_ACTION, which the platform
 * fires once the send is attempted. The outcome is then reported through that broadcast's result
 * code, and only a thrown exception is reported from here.
 */
package project.rising.ui.fragment.antilost;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSendRunnable implements Runnable {
	private final OrderDialogClickListener listener;

	SmsSendRunnable(OrderDialogClickListener bindingListener) {
		listener = bindingListener;
	}

	@Override
	public void run() {
		try {
			final String command = listener.fragment.buildCommand();
			final Intent intent = new Intent("SENT_SMS_ACTION");
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(
					listener.fragment.context, 0, intent, 0);
			SmsManager manager = SmsManager.getDefault();
			manager.sendTextMessage(listener.fragment.assistUser, null,
					command, pendingIntent, null);
		} catch (Exception e) {
			e.printStackTrace();
			listener.fragment.messageHandler.sendEmptyMessage(2);
		}
	}
}
