package project.rising.ui.activity.optimize;

import android.view.View;

import com.module.function.memcleanup.storage.AppLockInfo;

/**
 * Takes the row's app off the white list and out of the list shown.
 */
class DeleteClickListener implements View.OnClickListener {
	final TaskWhiteAppAdapter adapter;

	DeleteClickListener(TaskWhiteAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppLockInfo app = (AppLockInfo) v.getTag();
		adapter.activity.cleanManager.getPackageSize(app.packageName);
		adapter.apps.remove(app);
		adapter.notifyDataSetChanged();
	}
}
