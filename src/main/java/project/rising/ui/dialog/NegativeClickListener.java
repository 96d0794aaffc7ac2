/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener, passing the
 * dialog and BUTTON_NEGATIVE. The listener is read from the builder at click time.
 */
package project.rising.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    NegativeClickListener(CustomDialogBuilder customDialogBuilder,CustomDialog customdialog) {
        builder = customDialogBuilder;
        dialog = customdialog;
    }

    @Override
    public void onClick(View paramView) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
