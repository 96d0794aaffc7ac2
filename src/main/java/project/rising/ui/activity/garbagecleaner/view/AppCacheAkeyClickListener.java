package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

/** The one-tap clean button of the cache or leftover list. */
class AppCacheAkeyClickListener implements View.OnClickListener {
	final GarbageAppCacheRemovedView view;

	AppCacheAkeyClickListener(GarbageAppCacheRemovedView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startClean();
	}
}
