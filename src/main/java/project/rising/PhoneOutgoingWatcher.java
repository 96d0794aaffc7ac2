package project.rising;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the number of each outgoing call to ServerEngine under "outgoing".
 */
public class PhoneOutgoingWatcher extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if (number == null || number.length() == 0) {
			return;
		}
		Intent server = new Intent(context, ServerEngine.class);
		server.putExtra("outgoing", number);
		context.startService(server);
	}
}
