package project.rising.ui.activity.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.module.function.memcleanup.storage.AppLockInfo;

import java.util.List;

/**
 * Shows the loaded white list in place of the loading view.
 */
class TaskWhiteHandler extends Handler {
	final TaskWhiteActivity activity;

	TaskWhiteHandler(TaskWhiteActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		activity.appAdapter.apps.clear();
		activity.appAdapter.apps.addAll((List<AppLockInfo>) msg.obj);
		activity.appAdapter.notifyDataSetChanged();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.mainLayout.setVisibility(View.VISIBLE);
	}
}
