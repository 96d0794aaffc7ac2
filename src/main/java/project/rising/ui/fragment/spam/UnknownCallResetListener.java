package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

/**
 * Stops the countdown and opens the dialog that saves the marked numbers as contacts.
 */
class UnknownCallResetListener implements DialogInterface.OnClickListener {
    final UnknownCallFragment fragment;

    UnknownCallResetListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if (fragment.countdownTimer != null)
            fragment.countdownTimer.cancel();
        fragment.showSelectedDialog("");
    }
}
