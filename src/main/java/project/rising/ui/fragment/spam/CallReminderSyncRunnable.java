/*
 * Background task started by the reminder's confirm button. It walks the fragment's selectedItems
 * and inserts each marked number that oneStorage does not already know as a filter entry under the
 * unknown-name label.
 */
package project.rising.ui.fragment.spam;

import com.module.function.strangercallreminder.SpamEntry;
import project.rising.R;

class CallReminderSyncRunnable implements Runnable {
    final CallReminderConfirmListener listener;

    CallReminderSyncRunnable(CallReminderConfirmListener callreminderconfirmlistener) {
        listener = callreminderconfirmlistener;
    }

    @Override
    public void run() {
        for (int i = 0; i < listener.fragment.selectedItems.size(); i++) {
            // Debug output prints the whole list on every pass, so three entries give three
            // identical dumps.
            System.out.println((new StringBuilder()).append("[").append(i).append("]: ").append(String.valueOf(listener.fragment.selectedItems)).toString());
            SpamEntry spamentry = listener.fragment.selectedItems.get(i);
            // Both conditions must hold: an unmarked entry, or a number oneStorage already knows,
            // adds nothing.
            if (listener.fragment.selectedItems.get(i).marked && !listener.fragment.oneStorage.isKnown(spamentry.number))
                listener.fragment.insertFilterItem(1, 1, listener.fragment.getString(R.string.call_harassment_unknow_name), spamentry.number);
        }
    }
}
