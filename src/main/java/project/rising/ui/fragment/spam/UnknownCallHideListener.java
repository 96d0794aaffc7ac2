/*
 * Click listener that stops the countdown timer, if there is one, and hides the header layout,
 * leaving the rest of the screen as it is.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

class UnknownCallHideListener implements View.OnClickListener {
    final UnknownCallFragment fragment;

    UnknownCallHideListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.countdownTimer != null)
            fragment.countdownTimer.cancel();
        fragment.headerLayout.setVisibility(View.GONE);
    }
}
