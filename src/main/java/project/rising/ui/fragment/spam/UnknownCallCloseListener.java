/*
 * Dialog button that closes the unknown-call dialog, then stops the fragment's timer and finishes
 * it, saving nothing.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class UnknownCallCloseListener implements DialogInterface.OnClickListener {
    final UnknownCallFragment fragment;

    UnknownCallCloseListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        fragment.cancelTimerAndFinish();
    }
}
