/*
 * Main-thread handler that refreshes the black/white list UI after a change. Only message 100 is
 * acted on; every other code goes straight to the base class.
 */
package project.rising.ui.fragment.spam;

import android.os.Handler;
import android.os.Message;

class BlackWhiteHandler extends Handler {
    final InterceptBlackWhiteListFragment fragment;

    BlackWhiteHandler(InterceptBlackWhiteListFragment interceptblackwhitelistfragment) {
        fragment = interceptblackwhitelistfragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
                
            case 100:
                // The progress layout is enabled only while items is non-empty: one item enables
                // it, zero disables it.
                if (fragment.items.size() > 0) {
                    fragment.progressLayout.setEnabled(true);
                } else {
                    fragment.progressLayout.setEnabled(false);
                }
                fragment.adapter.notifyDataSetChanged();
                // The exist dialog opens after the adapter is notified, so the list behind it
                // already shows the change.
                fragment.showExistDialog();
                break;
        }
        super.handleMessage(message);
    }
}
