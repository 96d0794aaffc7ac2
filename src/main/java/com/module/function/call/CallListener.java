package com.module.function.call;

/**
 * Told by TicketService what to do with the hotline call: 100 show the call window, 200 end the
 * call and close the window, 300 dial the number again.
 */
public interface CallListener {
	public void onCallEvent(int event, String number);
}
