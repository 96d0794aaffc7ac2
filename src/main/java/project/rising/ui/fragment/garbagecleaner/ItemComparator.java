/*
 * Orders GarbageItem rows by count, largest first, for the APK list built in
 * GarbageCleanDustFragment.
 */
package project.rising.ui.fragment.garbagecleaner;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import project.rising.ui.list.model.GarbageItem;

class ItemComparator implements Comparator {

	final GarbageCleanDustFragment fragment;
	Collator collator;

	ItemComparator(GarbageCleanDustFragment garbagecleandustfragment) {
		super();
		fragment = garbagecleandustfragment;
		collator = Collator.getInstance(Locale.getDefault());
	}

	/**
	 * 比较两个垃圾项的计数的大小，计数大的排在前面
	 */
	public int compareItems(GarbageItem item1, GarbageItem item2) {
		// Returns 1 when item1's count is smaller, -1 when larger and 0 when equal, so with counts
		// 1 and 0 the count-1 row sorts first.
		int i = 0;
		if (item1.count < item2.count)
			i = 1;
		else if (item1.count != item2.count)
			i = -1;
		return i;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareItems((GarbageItem) obj, (GarbageItem) obj1);
	}
}
