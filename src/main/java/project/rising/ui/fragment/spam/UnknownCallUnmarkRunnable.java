package project.rising.ui.fragment.spam;

import com.module.function.strangercallreminder.SpamEntry;

/**
 * Background task that passes each marked unknownItems entry to addToInterceptList with 0, unlike
 * the mark task's 1; unmarked entries are skipped.
 */
class UnknownCallUnmarkRunnable implements Runnable {
    final UnknownCallUnmarkConfirmListener listener;

    UnknownCallUnmarkRunnable(UnknownCallUnmarkConfirmListener unknowncallunmarkconfirmlistener) {
        listener = unknowncallunmarkconfirmlistener;
    }

    @Override
    public void run() {
        for (int i = 0; i < listener.fragment.unknownItems.size(); i++) {
            SpamEntry spamentry = listener.fragment.unknownItems.get(i);
            if (listener.fragment.unknownItems.get(i).marked)
                listener.fragment.addToInterceptList(spamentry, 0);
        }
    }
}
