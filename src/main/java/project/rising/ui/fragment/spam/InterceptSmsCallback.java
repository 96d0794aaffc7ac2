/*
 * An action callback that, when executed, reaches the SMS fragment through its listener and
 * deletes all of that fragment's records.
 */
package project.rising.ui.fragment.spam;

import project.rising.ui.fragment.base.ActionCallback;

class InterceptSmsCallback implements ActionCallback {

	InterceptSmsCallback(InterceptSmsAddClickListener smsAddClickListener) {
		super();
		listener = smsAddClickListener;
	}

	@Override
	public void execute() {
		listener.fragment.deleteAllRecords();
	}

	final InterceptSmsAddClickListener listener;
}
