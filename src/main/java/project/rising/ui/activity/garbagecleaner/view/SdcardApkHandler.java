package project.rising.ui.activity.garbagecleaner.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/** Shows the APK rows it is handed (obj) in place of the loading view. */
class SdcardApkHandler extends Handler {
	final GarbageSdcardApkView view;

	SdcardApkHandler(GarbageSdcardApkView view) {
		this.view = view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		view.removeAllViews();
		view.addView(view.sdcardView, new GarbageSdcardApkView.LayoutParams(GarbageSdcardApkView.LayoutParams.MATCH_PARENT,
				GarbageSdcardApkView.LayoutParams.MATCH_PARENT));
		view.adapter.items.clear();
		view.adapter.items.addAll((List<GarbageView$TData>) msg.obj);
		view.cleanEmptyLayout.setVisibility(view.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
		view.adapter.updateSections();
		view.updateSummary();
	}
}
