package project.rising.ui.activity.garbagecleaner.view;

import com.module.function.garbage.BaseGarbageEntry$Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the files of the chosen junk entries and drops them from the engine's list, then tells
 * the view's handler (message 1).
 */
class AppCacheCleanRunnable implements Runnable {
	final GarbageAppCacheRemovedView view;

	AppCacheCleanRunnable(GarbageAppCacheRemovedView view) {
		this.view = view;
	}

	@Override
	public void run() {
		List<BaseGarbageEntry$Data> dataList = view.engine.getEntry(view.garbageType).dataList;
		for (BaseGarbageEntry$Data data : new ArrayList<BaseGarbageEntry$Data>(dataList)) {
			if (data.selectedSize > 0) {
				GarbageAppCacheRemovedView.deleteFile(view, data.path);
				dataList.remove(data);
			}
		}
		view.handler.sendEmptyMessage(1);
	}
}
