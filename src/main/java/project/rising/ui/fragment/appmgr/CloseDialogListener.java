/*
 * Dialog button handler for the manage fragment that only dismisses the dialog whose button was
 * pressed, whatever the button index.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final SoftwareManageFragment fragment;

    CloseDialogListener(SoftwareManageFragment manageFragment) {
        fragment = manageFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
