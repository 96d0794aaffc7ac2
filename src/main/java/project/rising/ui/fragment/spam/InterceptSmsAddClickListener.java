package project.rising.ui.fragment.spam;

import android.view.View;

class InterceptSmsAddClickListener implements View.OnClickListener {
	InterceptSmsAddClickListener(InterceptSmsFragment smsFragment) {
		super();
		fragment = smsFragment;
	}

	@Override
	public void onClick(View v) {
		// The callback runs deleteAllRecords once the choice dialog is confirmed.
		fragment.showChoiceDialog(new InterceptSmsCallback(this));
	}

	final InterceptSmsFragment fragment;
}
