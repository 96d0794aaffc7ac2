package project.rising.ui.activity.garbagecleaner;

import project.rising.ui.CheckListener;

/** The header's check box on the removed apps' leftover list: chooses all rows or none. */
class AppRemovedListener implements CheckListener {
	final GarbageCleanActivity activity;

	AppRemovedListener(GarbageCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		activity.appCacheRemovedView.selectAll(checked);
	}
}
