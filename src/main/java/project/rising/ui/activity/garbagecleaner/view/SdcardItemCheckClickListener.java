package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

/** A tap on an APK row (tag: its position) chooses or drops its file. */
class SdcardItemCheckClickListener implements View.OnClickListener {
	final GarbageSdcardApkView$ListAdapter adapter;

	SdcardItemCheckClickListener(GarbageSdcardApkView$ListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		GarbageView$TData row = adapter.items.get((Integer) v.getTag());
		row.checked = row.checked == 0 ? 1 : 0;
		GarbageSdcardApkView view = adapter.owner;
		for (BaseGarbageEntry$Data data : view.engine.getEntry(BaseGarbageEntry$Type.SdcardApk).dataList) {
			if (data.path.equals(row.path)) {
				long selected = row.checked == 1 ? data.size : 0;
				view.selectedSize += selected - data.selectedSize;
				data.selectedSize = selected;
			}
		}
		adapter.notifyDataSetChanged();
		view.updateSummary();
	}
}
