/*
 * Waits one second on the running thread, then sends message 400, which TicketHandler handles by
 * building and showing the ticket view.
 */
package project.rising.ui.view;

class DelayedResultRunnable implements Runnable {
	final TicketView ticketView;

	DelayedResultRunnable(TicketView ticketView) {
	    this.ticketView = ticketView;
    }

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception ex) {
			;
		}
		ticketView.handler.sendEmptyMessage(400);
	}
}
