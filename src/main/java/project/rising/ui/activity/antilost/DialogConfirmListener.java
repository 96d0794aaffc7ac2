package project.rising.ui.activity.antilost;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

/** Confirmed: the command goes by SMS to the lost phone; the sent report comes back as a broadcast. */
class DialogConfirmListener implements DialogInterface.OnClickListener {
	final AntilostAssitentActivity owner;

	DialogConfirmListener(AntilostAssitentActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.showLoading();
		PendingIntent sent = PendingIntent.getBroadcast(owner, 0, new Intent("SENT_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(owner.assistUser, null, owner.buildCommand(), sent, null);
	}
}
