package project.rising.ui.fragment.garbagecleaner;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

import java.util.Iterator;

import project.rising.log.Logger;
import project.rising.ui.list.model.GarbageItem;

class CleanRunnable implements Runnable {

	final GarbageCleanDustFragment fragment;

	CleanRunnable(GarbageCleanDustFragment garbagecleandustfragment) {
		super();
		fragment = garbagecleandustfragment;

	}

	@Override
	public void run() {
		try {
			// Runs off the UI thread while changing the list the adapter shows; the UI refresh
			// waits for the message at the end.
			for (int i = 0; i < fragment.items.size(); i++) {
				GarbageItem garbageitem = (GarbageItem) fragment.items.get(i);
				if (garbageitem.selected) {
					Iterator iterator = fragment.dataList.iterator();
					do {
						if (!iterator.hasNext())
							break;
						BaseGarbageEntry$Data data = (BaseGarbageEntry$Data) iterator.next();
						if (fragment.cacheType == BaseGarbageEntry$Type.GarbageFile.ordinal()) {
							if (data.childType == garbageitem.childType) {
								data.cleanedSize = data.size;
								data.selectedSize = 0L;
								fragment.deleteFile(data.path);
							}
						} else if (garbageitem.title.equals(data.packageName)) {
							data.cleanedSize = data.size;
							data.selectedSize = 0L;
							fragment.deleteFile(data.path);
						}
					} while (true);
					// Step back after removal so the next row, now at index i, is not skipped.
					fragment.items.remove(i);
					i--;
				}
			}

		} catch (Exception exception) {
			Logger.log("TaskWhiteAddFragment", exception.getMessage());
		}
		// Sent even after an exception so the UI always refreshes.
		fragment.handler.sendEmptyMessage(200);
	}
}
