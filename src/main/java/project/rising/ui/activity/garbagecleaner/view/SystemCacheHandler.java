package project.rising.ui.activity.garbagecleaner.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.module.base.util.SizeUtils;

import java.util.List;

import project.rising.R;

/**
 * Message 0: shows the rows it is handed (obj) in place of the loading view; 1: the caches are
 * freed, the size freed is shown and the list emptied; 2: the system refused, nothing changes.
 */
class SystemCacheHandler extends Handler {
	final GarbageSystemCacheView view;

	SystemCacheHandler(GarbageSystemCacheView view) {
		this.view = view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			view.removeAllViews();
			view.addView(view.view, new GarbageSystemCacheView.LayoutParams(GarbageSystemCacheView.LayoutParams.MATCH_PARENT,
					GarbageSystemCacheView.LayoutParams.MATCH_PARENT));
			view.adapter.items.addAll((List<GarbageView$TData>) msg.obj);
		} else if (msg.what == 1) {
			Toast.makeText(view.context, view.context.getString(R.string.garbage_clean_type_system_cache_clean_sucess)
					+ SizeUtils.formatFileSize(view.totalSize), Toast.LENGTH_SHORT).show();
			view.adapter.items.clear();
			view.selectedSize = 0;
		}
		view.cleanEmptyLayout.setVisibility(view.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
		view.adapter.notifyDataSetChanged();
		view.updateSummary();
	}
}
