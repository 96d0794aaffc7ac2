/*
 * Dispatches ticket messages on its looper. Codes 100 and 200 go to the ticket view's callback
 * with an empty string when a callback is set, 400 builds and shows the view, and other codes are
 * ignored.
 */
package project.rising.ui.view;

import android.os.Handler;
import android.os.Message;

class TicketHandler extends Handler {
	final TicketView ticketView;

	TicketHandler(TicketView ticketView) {
	    this.ticketView = ticketView;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (ticketView.callback != null) {
				ticketView.callback.onCallEvent(100, "");
			}
			break;
		case 200:
			if (ticketView.callback != null) {
				ticketView.callback.onCallEvent(200, "");
			}
			break;
		case 400:
			ticketView.createView();
			ticketView.makeVisible();
			break;
		default:
			break;
		}
	}
}
