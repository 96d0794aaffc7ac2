/*
 * Applies the header's select-all toggle to every row and to every dataList entry, including
 * entries that have no row.
 */
package project.rising.ui.fragment.garbagecleaner;

import com.module.function.garbage.BaseGarbageEntry$Data;
import project.rising.ui.view.OnToggleListener;

class SelectAllListener implements OnToggleListener {

	final GarbageCleanDustFragment fragment;

	SelectAllListener(GarbageCleanDustFragment garbagecleandustfragment) {
		super();
		fragment = garbagecleandustfragment;
	}

	@Override
	public void onToggle(boolean flag) {
		// selectedSize is rebuilt from zero: entries of 100 and 200 give 300 when ticked, and
		// unticking leaves 0.
		fragment.selectedSize = 0L;
		fragment.setAllChecked(flag);
		for (BaseGarbageEntry$Data data : fragment.dataList) {
			if (flag) {
				data.selectedSize = data.size;
				fragment.selectedSize += data.selectedSize;
			} else {
				data.selectedSize = 0L;
			}
		}

		fragment.refreshSummary();
	}
}
