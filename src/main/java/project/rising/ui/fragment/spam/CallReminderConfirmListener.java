/*
 * Confirm button of the one-sound-call reminder: closes the dialog, starts a background thread
 * that stores the marked numbers, then clears and finishes the fragment.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class CallReminderConfirmListener implements DialogInterface.OnClickListener {
    final OneSoundCallFragment fragment;

    CallReminderConfirmListener(OneSoundCallFragment onesoundcallfragment) {
        fragment = onesoundcallfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        (new Thread(new CallReminderSyncRunnable(this))).start();
        // This call does not wait for the thread started above.
        fragment.clearAndFinish();
    }
}
