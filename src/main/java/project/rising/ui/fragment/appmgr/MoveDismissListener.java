/*
 * Dialog button handler for the move fragment that only closes the dialog it was pressed in; the
 * stored fragment is never read.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;

class MoveDismissListener implements DialogInterface.OnClickListener {
	final SoftwareMoveFragment fragment;
	MoveDismissListener(SoftwareMoveFragment paramSoftwareMoveFragment){
		fragment = paramSoftwareMoveFragment;
	}
	
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
	
}
