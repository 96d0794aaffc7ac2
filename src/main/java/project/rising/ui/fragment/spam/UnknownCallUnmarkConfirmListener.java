/*
 * Confirm button that closes the dialog, starts a thread that passes the marked unknown-call
 * entries to addToInterceptList with 0, then stops the timer and finishes.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class UnknownCallUnmarkConfirmListener implements DialogInterface.OnClickListener {
    final UnknownCallFragment fragment;

    UnknownCallUnmarkConfirmListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        (new Thread(new UnknownCallUnmarkRunnable(this))).start();
        fragment.cancelTimerAndFinish();
    }
}
