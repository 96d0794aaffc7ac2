/*
 * Dialog button handler for InterceptReportCalllogFragment that only dismisses the dialog; onClick
 * never uses the stored fragment.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class CalllogCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final InterceptReportCalllogFragment fragment;
	
	CalllogCancelListener(InterceptReportCalllogFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
