/*
 * Timer task that posts message 10 to the fragment's uiHandler on every tick, so the countdown
 * work runs on the handler's thread instead of the timer thread.
 */
package project.rising.ui.fragment.spam;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final UnknownCallFragment fragment;

    CountdownTask(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 10;
        fragment.uiHandler.sendMessage(message);
    }
}
