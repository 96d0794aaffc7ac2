package project.rising.ui.activity.optimize;

import android.view.View;

import com.module.function.memcleanup.storage.AppLockInfo;

/**
 * Puts the checked apps on the white list, then the screen closes.
 */
class OkClickListener implements View.OnClickListener {
	final TaskWhiteAddActivity activity;

	OkClickListener(TaskWhiteAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (AppLockInfo info : activity.appAdapter.items) {
					if (info.clicked) {
						activity.memCleaner.getEntrySize(info);
					}
				}
				activity.handler.sendEmptyMessage(AppListHandler.ADDED);
			}
		}).start();
	}
}
