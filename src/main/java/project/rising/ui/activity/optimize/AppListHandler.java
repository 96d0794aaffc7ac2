package project.rising.ui.activity.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.module.function.memcleanup.storage.AppLockInfo;

import java.util.List;

/**
 * LOADED shows the apps in place of the loading view; ADDED closes the screen once the checked
 * apps are on the white list.
 */
class AppListHandler extends Handler {
	static final int LOADED = 0;
	static final int ADDED = 1;
	final TaskWhiteAddActivity activity;

	AppListHandler(TaskWhiteAddActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == ADDED) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.finish();
			return;
		}
		activity.appAdapter.items.clear();
		activity.appAdapter.items.addAll((List<AppLockInfo>) msg.obj);
		activity.appAdapter.notifyDataSetChanged();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.mainLayout.setVisibility(View.VISIBLE);
	}
}
