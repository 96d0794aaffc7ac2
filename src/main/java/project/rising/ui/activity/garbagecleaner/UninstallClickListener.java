package project.rising.ui.activity.garbagecleaner;

import project.rising.ui.BackListener;

/** The junk scan's title button: stops what runs and leaves, as the back key does. */
class UninstallClickListener implements BackListener {
	final GarbageScanActivity activity;

	UninstallClickListener(GarbageScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.garbageView.cancel();
		activity.finish();
	}
}
