package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

/** The one-tap clean button of the system cache list. */
class SystemCacheAkeyClickListener implements View.OnClickListener {
	final GarbageSystemCacheView view;

	SystemCacheAkeyClickListener(GarbageSystemCacheView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.clearCache();
	}
}
