/*
 * Confirm-button handler that cancels the dialog, calls pasteSelected, marks the fragment as
 * pasting, leaves selection mode and refreshes the toolbar, in that order.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final FileMgrFragment fragment;

	ConfirmDeleteListener(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	    fragment.pasteSelected();
		fragment.pasting = true;

		fragment.selectionMode = false;
		fragment.updateToolbar();
	}
}
