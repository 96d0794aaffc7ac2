/*
 * Background task that passes each marked entry of the fragment's unknownItems to
 * addToInterceptList with 1; unmarked entries are skipped.
 */
package project.rising.ui.fragment.spam;

import com.module.function.strangercallreminder.SpamEntry;

class UnknownCallMarkRunnable implements Runnable {
    final UnknownCallMarkConfirmListener listener;

    UnknownCallMarkRunnable(UnknownCallMarkConfirmListener unknowncallmarkconfirmlistener) {
        listener = unknowncallmarkconfirmlistener;
    }

    @Override
    public void run() {
        for (int i = 0; i < listener.fragment.unknownItems.size(); i++) {
            // Debug output prints the whole list on every pass, once per entry.
            System.out.println((new StringBuilder()).append("[").append(i).append("]: ").append(String.valueOf(listener.fragment.unknownItems)).toString());
            SpamEntry spamentry = listener.fragment.unknownItems.get(i);
            if (listener.fragment.unknownItems.get(i).marked)
                listener.fragment.addToInterceptList(spamentry, 1);
        }
    }
}
