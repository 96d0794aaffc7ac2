/*
 * Cancel listener for the one-sound-call reminder dialog; backing out also clears and finishes the
 * fragment.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class CallReminderDismissListener implements DialogInterface.OnCancelListener {
    final OneSoundCallFragment fragment;

    CallReminderDismissListener(OneSoundCallFragment onesoundcallfragment) {
        fragment = onesoundcallfragment;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        fragment.clearAndFinish();
    }
}
