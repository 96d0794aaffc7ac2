/*
 * Dialog button handler for InterceptBlackWhiteListFragment that only dismisses the dialog;
 * onClick never reads the stored fragment reference.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class BlackListCancelListener implements android.content.DialogInterface.OnClickListener {
	final InterceptBlackWhiteListFragment fragment;

	BlackListCancelListener(InterceptBlackWhiteListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
