package project.rising.ui.activity.garbagecleaner;

import project.rising.ui.CheckListener;

/** The header's check box on the app cache list: chooses all rows or none. */
class AppCacheListener implements CheckListener {
	final GarbageCleanActivity activity;

	AppCacheListener(GarbageCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		activity.appCacheRemovedView.selectAll(checked);
	}
}
