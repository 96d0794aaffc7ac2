/*
 * Routes the bottom clean button by category: system cache calls startSystemCacheClean, and every
 * other category starts the file-deleting CleanRunnable thread.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.view.View;

import com.module.function.garbage.BaseGarbageEntry$Type;

class GarbageCleanClickListener implements View.OnClickListener {

	final GarbageCleanDustFragment fragment;

	GarbageCleanClickListener(GarbageCleanDustFragment garbageCleanDustFragment) {
		fragment = garbageCleanDustFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.cacheType == BaseGarbageEntry$Type.SystemCache.ordinal()) {
			fragment.startSystemCacheClean();
		} else {
			fragment.startCleanTask();
		}
	}
}
