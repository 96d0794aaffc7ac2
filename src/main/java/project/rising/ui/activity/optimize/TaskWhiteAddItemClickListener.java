package project.rising.ui.activity.optimize;

import android.view.View;

import com.module.function.memcleanup.storage.AppLockInfo;

/**
 * Checks or unchecks the row's app; the confirm bar shows the number checked, and hides at none.
 */
class TaskWhiteAddItemClickListener implements View.OnClickListener {
	final TaskWhiteAddActivity$AppAdapter adapter;

	TaskWhiteAddItemClickListener(TaskWhiteAddActivity$AppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppLockInfo entry = (AppLockInfo) v.getTag();
		entry.clicked = !entry.clicked;
		int count = 0;
		for (AppLockInfo item : adapter.items) {
			if (item.clicked) {
				count++;
			}
		}
		adapter.activity.sumText.setText(String.valueOf(count));
		adapter.activity.okLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}
}
