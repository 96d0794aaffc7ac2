package project.rising.ui.activity.antilost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The assistant command SMS's sent report: 1 sent, 2 not. */
class SentSmsReceiver extends BroadcastReceiver {
	final AntilostAssitentActivity owner;

	SentSmsReceiver(AntilostAssitentActivity activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handler.sendEmptyMessage(getResultCode() == Activity.RESULT_OK ? 1 : 2);
	}
}
