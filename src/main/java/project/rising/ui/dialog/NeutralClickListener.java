package project.rising.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a neutral-button click to the builder's neutral listener.
 */
class NeutralClickListener implements android.view.View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    NeutralClickListener(CustomDialogBuilder customDialogBuilder,CustomDialog customdialog) {
        builder = customDialogBuilder;
        dialog = customdialog;
    }

    @Override
    public void onClick(View paramView) {
        // The callback receives BUTTON_NEUTRAL, so it can tell this button from the negative
        // one by the code.
        builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
