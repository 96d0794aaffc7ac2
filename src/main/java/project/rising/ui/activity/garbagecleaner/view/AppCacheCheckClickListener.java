package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

import com.module.function.garbage.BaseGarbageEntry$Data;

import project.rising.R;

/**
 * A tap on a cache or leftover row (tag: its position) chooses or drops its files; files to delete
 * with care are chosen only after the view's confirm dialog.
 */
class AppCacheCheckClickListener implements View.OnClickListener {
	final GarbageAppCacheRemovedView$ListAdapter adapter;

	AppCacheCheckClickListener(GarbageAppCacheRemovedView$ListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		GarbageView$TData row = adapter.items.get(index);
		if (row.checked == 0 && row.careful == 0) {
			adapter.parentView.showConfirmDialog(adapter.parentView.context.getString(
					R.string.garbage_clean_type_item_careful_delete), index);
		} else {
			check(adapter.parentView, index, row.checked == 0);
		}
	}

	/** Sets row index and the engine's entries of its files chosen or not. */
	static void check(GarbageAppCacheRemovedView view, int index, boolean checked) {
		GarbageView$TData row = view.adapter.items.get(index);
		row.checked = checked ? 1 : 0;
		for (BaseGarbageEntry$Data data : view.engine.getEntry(view.garbageType).dataList) {
			if (row.paths.contains(data.path)) {
				long selected = checked ? data.size : 0;
				view.selectedSize += selected - data.selectedSize;
				data.selectedSize = selected;
			}
		}
		view.adapter.notifyDataSetChanged();
		view.updateSummary();
	}
}
