/*
 * Cancel listener that stops the unknown-call fragment's timer and finishes it when the dialog is
 * backed out of.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class UnknownCallCancelListener implements DialogInterface.OnCancelListener {
    final UnknownCallFragment fragment;

    UnknownCallCancelListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        fragment.cancelTimerAndFinish();
    }
}
