package project.rising.ui.activity.spam;

import project.rising.ui.ConfirmListener;

/** Confirms clearing every blocked call. */
class TelDeleteAllCallback implements ConfirmListener {
	final InterceptTelActivity activity;

	TelDeleteAllCallback(InterceptTelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.clearRecords();
	}
}
