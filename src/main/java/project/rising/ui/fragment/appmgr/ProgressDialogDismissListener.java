/*
 * Click handler for the progress dialog's interrupt button. It reaches the manage fragment through
 * the listener that built the dialog, dismisses the fragment's current dialog, and does nothing
 * when none is set.
 */
package project.rising.ui.fragment.appmgr;

import android.view.View;

class ProgressDialogDismissListener implements View.OnClickListener {
    final ProgressDialogClickListener clickListener;

    ProgressDialogDismissListener(ProgressDialogClickListener progressdialogclicklistener) {
        clickListener = progressdialogclicklistener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener.fragment.dialog != null)
            clickListener.fragment.dialog.dismiss();
    }
}
