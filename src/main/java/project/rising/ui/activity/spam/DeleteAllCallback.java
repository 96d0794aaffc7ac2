package project.rising.ui.activity.spam;

import project.rising.ui.ConfirmListener;

/** Confirms clearing every blocked SMS or call. */
class DeleteAllCallback implements ConfirmListener {
	final Runnable clear;

	DeleteAllCallback(InterceptSmsActivity activity) {
		clear = activity::clearRecords;
	}

	DeleteAllCallback(InterceptTelActivity activity) {
		clear = activity::clearRecords;
	}

	@Override
	public void onConfirm() {
		clear.run();
	}
}
