/*
 * Deletes the files behind the fragment's selected rows on a worker thread. Each selected row's
 * matching dataList entries are marked cleaned and their paths deleted. The rows are then removed
 * on the handler's thread, and message 200 tells ResultHandler to report.
 */
package project.rising.ui.fragment.garbagecleaner;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
		final List<GarbageItem> cleaned = new ArrayList<GarbageItem>();
		try {
			// Runs off the UI thread; the cleaned rows leave the list the adapter shows on the UI
			// thread, before the message at the end.
			for (int i = 0; i < fragment.items.size(); i++) {
				GarbageItem garbageitem = (GarbageItem) fragment.items.get(i);
				if (garbageitem.selected) {
					Iterator iterator = fragment.dataList.iterator();
					do {
						if (!iterator.hasNext())
							break;
						BaseGarbageEntry$Data data = (BaseGarbageEntry$Data) iterator.next();
						// Garbage-file rows match entries by child type; every other category
						// matches the row title against the entry's package name.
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
					// The row is collected whether or not any entry matched, and if an exception
					// stops the loop, the rows collected so far are still removed.
					cleaned.add(garbageitem);
				}
			}

		} catch (Exception exception) {
			Logger.log("TaskWhiteAddFragment", exception.getMessage());
		}
		// Posted ahead of message 200 on the same handler, so the rows are already gone when
		// ResultHandler checks how many remain.
		fragment.handler.post(new Runnable() {
			public void run() {
				fragment.items.removeAll(cleaned);
			}
		});
		fragment.handler.sendEmptyMessage(200);
	}
}
