/*
 * Dialog button handler for InterceptBlackWhiteListFragment that only dismisses the dialog;
 * onClick never uses the stored fragment.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class ExistCancelListener implements android.content.DialogInterface.OnClickListener{
	final InterceptBlackWhiteListFragment fragment;

	ExistCancelListener(InterceptBlackWhiteListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
