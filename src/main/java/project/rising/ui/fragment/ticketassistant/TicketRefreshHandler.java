/*
 * Runs on the fragment's handler and turns message code 1 into a call to refreshTicketState. Any
 * other code is ignored.
 */
package project.rising.ui.fragment.ticketassistant;

import android.os.Handler;
import android.os.Message;

/**
 * 界面状态更新Handler.
 */
class TicketRefreshHandler extends Handler {
    final TicketAssistantFragment fragment;

    TicketRefreshHandler(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshTicketState();
                break;
        }
    }
}
