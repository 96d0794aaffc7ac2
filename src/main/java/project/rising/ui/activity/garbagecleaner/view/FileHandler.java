package project.rising.ui.activity.garbagecleaner.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0: the rows are loaded; 1: the chosen files are cleaned, the rows are built again. Either
 * way the list replaces the loading view.
 */
class FileHandler extends Handler {
	final GarbageFileView view;

	FileHandler(GarbageFileView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.selectedSize = 0;
			view.refreshList();
		}
		view.removeAllViews();
		view.addView(view.contentView, new GarbageFileView.LayoutParams(GarbageFileView.LayoutParams.MATCH_PARENT,
				GarbageFileView.LayoutParams.MATCH_PARENT));
		view.cleanEmptyLayout.setVisibility(view.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
		view.adapter.notifyDataSetChanged();
		view.updateSummary();
	}
}
