/*
 * Dialog button handler that closes its dialog with cancel(), whichever button index it receives.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final FileMgrFragment fragment;

	CancelDialogListener(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
