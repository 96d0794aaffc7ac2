/*
 * Cancel listener for an unknown-call dialog; cancelling runs the fragment's cancelTimerAndFinish.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class UnknownCallDismissListener implements DialogInterface.OnCancelListener {
    final UnknownCallFragment fragment;

    UnknownCallDismissListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        fragment.cancelTimerAndFinish();
    }
}
