/*
 * When the order dialog is confirmed, it dismisses the dialog, shows loading and sends the order
 * SMS on a new background thread.
 */
package project.rising.ui.fragment.antilost;

import android.content.DialogInterface;

class OrderDialogClickListener implements DialogInterface.OnClickListener {
	final AntiLostAssistFindOrderFragment fragment;

	OrderDialogClickListener(AntiLostAssistFindOrderFragment arg2) {
		fragment = arg2;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		fragment.showDefaultLoading();
		// Sending runs on a separate thread so the SMS work does not block the UI thread, and
		// SmsSendRunnable reaches the fragment through this listener.
		new Thread(new SmsSendRunnable(this)).start();
	}
}
