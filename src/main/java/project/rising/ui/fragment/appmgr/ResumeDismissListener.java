/*
 * Resume button handler for the download progress dialog. It closes the dialog and sets the manage
 * fragment's busy flag to true, reversing the false set when the download began.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;

class ResumeDismissListener implements DialogInterface.OnClickListener {
    final ProgressDialogClickListener clickListener;

    ResumeDismissListener(ProgressDialogClickListener progressdialogclicklistener) {
        clickListener = progressdialogclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        clickListener.fragment.busy = true;
    }
}
