/*
 * Main-thread handler for the phone fragment. Message 100 enables the progress layout when items
 * is non-empty, disables it otherwise, and redraws the list; other codes only reach the base
 * class.
 */
package project.rising.ui.fragment.spam;

import android.os.Handler;
import android.os.Message;

class TelHandler extends Handler {
    final InterceptTelFragment fragment;

    TelHandler(InterceptTelFragment interTelFragment) {
        fragment = interTelFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                if (fragment.items.size() > 0) {
                    fragment.progressLayout.setEnabled(true);
                } else {
                    fragment.progressLayout.setEnabled(false);
                }
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(message);
    }
}
