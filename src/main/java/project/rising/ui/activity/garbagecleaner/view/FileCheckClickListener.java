package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

import project.rising.R;

/**
 * A tap on a junk file row (tag: its position) chooses or drops its kind; a kind to delete with
 * care (camera pictures) is chosen only after the view's confirm dialog.
 */
class FileCheckClickListener implements View.OnClickListener {
	final GarbageFileView$ListAdapter adapter;

	FileCheckClickListener(GarbageFileView$ListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		GarbageView$TData row = adapter.items.get(index);
		if (row.checked == 0 && row.careful == 0) {
			adapter.parentView.showConfirmDialog(adapter.parentView.context.getString(
					R.string.garbage_clean_type_garbage_file_childtype_camera_delete), index);
		} else {
			check(adapter.parentView, index, row.checked == 0);
		}
	}

	/** Sets row index and the engine's entries of its kind chosen or not. */
	static void check(GarbageFileView view, int index, boolean checked) {
		GarbageView$TData row = view.adapter.items.get(index);
		row.checked = checked ? 1 : 0;
		for (BaseGarbageEntry$Data data : view.engine.getEntry(BaseGarbageEntry$Type.GarbageFile).dataList) {
			if (data.childType == row.typeChild) {
				long selected = checked ? data.size : 0;
				view.selectedSize += selected - data.selectedSize;
				data.selectedSize = selected;
			}
		}
		view.adapter.notifyDataSetChanged();
		view.updateSummary();
	}
}
