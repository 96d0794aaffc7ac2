/*
 * Main-thread handler for the unknown-call countdown. Each message 10 either lowers the countdown
 * and shows it in hintText or, once it has reached zero, cancels the timer, clears the shared
 * strangerCalls list and finishes the activity. Messages that arrive while the fragment is
 * detached are ignored, including the base-class call.
 */
package project.rising.ui.fragment.spam;

import android.os.Handler;
import android.os.Message;

import com.module.function.strangercallreminder.SpamFilterCommon;
import project.rising.R;

class CountdownHandler extends Handler {
    final UnknownCallFragment fragment;

    CountdownHandler(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (fragment.attached) {
            switch (message.what) {
                case 10:
                    // The value is checked before it is lowered, so zero is handled one tick after
                    // the display reads 00.
                    if (fragment.countdown <= 0) {
                        if (fragment.countdownTimer != null)
                            fragment.countdownTimer.cancel();
                        SpamFilterCommon.strangerCalls.clear();
                        fragment.getActivity().finish();
                    } else {
	                    String s;
	                    // The value is lowered before display, and %60 wraps larger values:
	                    // countdown 75 becomes 74 and shows "14".
	                    fragment.countdown = -1 + fragment.countdown;
	                    s = (new StringBuilder()).append(String.format("%02d", new Object[] { fragment.countdown % 60
	                        })).append(fragment.getString(R.string.unknown_call_stop_timer_text1)).toString();
	                    if (fragment.hintText != null)
	                        fragment.hintText.setText(s);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(message);
        }
    }
}
