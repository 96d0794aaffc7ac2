package project.rising.ui.activity.garbagecleaner.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0: the rows are loaded; 1: the chosen files are cleaned, the rows are built again. Either
 * way the list replaces the loading view.
 */
class RefreshHandler extends Handler {
	final GarbageAppCacheRemovedView view;

	RefreshHandler(GarbageAppCacheRemovedView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.selectedSize = 0;
			view.refreshList();
		}
		view.removeAllViews();
		view.addView(view.contentView, new GarbageAppCacheRemovedView.LayoutParams(GarbageAppCacheRemovedView.LayoutParams.MATCH_PARENT,
				GarbageAppCacheRemovedView.LayoutParams.MATCH_PARENT));
		view.cleanEmptyLayout.setVisibility(view.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
		view.adapter.notifyDataSetChanged();
		view.updateSummary();
	}
}
