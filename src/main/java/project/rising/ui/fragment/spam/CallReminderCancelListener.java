/*
 * Dialog button that closes the one-sound-call reminder and calls clearAndFinish, starting no sync
 * thread, unlike the confirm listener.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class CallReminderCancelListener implements DialogInterface.OnClickListener {
    final OneSoundCallFragment fragment;

    CallReminderCancelListener(OneSoundCallFragment onesoundcallfragment) {
        fragment = onesoundcallfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        fragment.clearAndFinish();
    }
}
