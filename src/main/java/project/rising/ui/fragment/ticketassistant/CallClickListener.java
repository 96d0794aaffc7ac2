/*
 * Handles the dial button. Without a usable SIM card it only shows a short toast. Otherwise it
 * marks the ticket service as outgoing, stores the current time in milliseconds as text, and dials
 * the fragment's current number through a new CallEngine.
 */
package project.rising.ui.fragment.ticketassistant;

import android.view.View;
import android.widget.Toast;

import com.module.base.callengine.CallEngine;

class CallClickListener implements View.OnClickListener {
    final TicketAssistantFragment fragment;

    CallClickListener(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean hasSimCard = fragment.hasSimCard();
        if (!hasSimCard) {
            Toast.makeText(fragment.activity, "无SIM卡，无法拨打电话！", Toast.LENGTH_SHORT).show();
        } else {
            // The service flags are set before dialing, so they are already in place while the
            // call starts.
            fragment.ticketFunction.setOutgoing(true);
            fragment.ticketFunction.setTicketTime(System.currentTimeMillis() + "");
            CallEngine engine = new CallEngine(fragment.activity, new CallEngineResultListener(this));
            engine.dial(fragment.ticketNumber);
        }
    }
}
