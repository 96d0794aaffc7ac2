package project.rising;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Hands each received SMS to ServerEngine under the extras it reads: "incomingPhone",
 * "incomingSMS" (the parts of one message joined) and "incomingDate".
 */
public class SMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
		if (pdus == null || pdus.length == 0) {
			return;
		}
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		SmsMessage first = null;
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
			if (message == null) {
				continue;
			}
			if (first == null) {
				first = message;
			}
			body.append(message.getMessageBody());
		}
		if (first == null) {
			return;
		}
		Intent server = new Intent(context, ServerEngine.class);
		server.putExtra("incomingPhone", first.getOriginatingAddress());
		server.putExtra("incomingSMS", body.toString());
		server.putExtra("incomingDate", first.getTimestampMillis());
		context.startService(server);
	}
}
