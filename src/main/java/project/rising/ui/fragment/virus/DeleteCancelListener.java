/*
 * Dialog button handler that only dismisses the dialog, so the log list and the stored records
 * stay as they were.
 */
package project.rising.ui.fragment.virus;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final VirusScanLogFragment fragment;

    DeleteCancelListener(VirusScanLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
