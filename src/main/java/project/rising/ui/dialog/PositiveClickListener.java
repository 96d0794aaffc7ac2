/*
 * Forwards a click on the dialog's positive button to the builder's positiveListener, passing the
 * dialog and BUTTON_POSITIVE. The listener is read from the builder at click time.
 */
package project.rising.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    PositiveClickListener(CustomDialogBuilder customDialogBuilder,CustomDialog customdialog) {
        builder = customDialogBuilder;
        dialog = customdialog;
    }

    @Override
    public void onClick(View paramView) {
        builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
    }
}
