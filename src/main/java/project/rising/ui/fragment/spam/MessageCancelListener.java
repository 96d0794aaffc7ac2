/*
 * Dialog button handler for InterceptReportMessageFragment that just dismisses the dialog without
 * touching the fragment.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class MessageCancelListener implements DialogInterface.OnClickListener{
	
	final InterceptReportMessageFragment fragment;
	
	MessageCancelListener(InterceptReportMessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
