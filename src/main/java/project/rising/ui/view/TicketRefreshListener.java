/*
 * A click sends message 200, which TicketHandler forwards to the ticket view's callback.
 */
package project.rising.ui.view;

import android.view.View;

class TicketRefreshListener implements View.OnClickListener {
	final TicketView ticketView;

	TicketRefreshListener(TicketView ticketView) {
	    this.ticketView = ticketView;
    }

	@Override
	public void onClick(View v) {
		ticketView.handler.sendEmptyMessage(200);
	}

}
