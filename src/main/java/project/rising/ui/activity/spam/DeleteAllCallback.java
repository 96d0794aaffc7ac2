package project.rising.ui.activity.spam;

import project.rising.ui.ConfirmListener;

/** Confirms clearing every blocked SMS. */
class DeleteAllCallback implements ConfirmListener {
	final InterceptSmsActivity activity;

	DeleteAllCallback(InterceptSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.clearRecords();
	}
}
