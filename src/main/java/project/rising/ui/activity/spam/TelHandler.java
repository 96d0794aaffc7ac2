package project.rising.ui.activity.spam;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import project.rising.ui.list.model.UserLogData;

/**
 * Message 100 refreshes the blocked call list; a message carrying a list (from TelLoadTask)
 * replaces the rows first. The delete-all button is shown only while there are rows.
 */
class TelHandler extends Handler {
	final InterceptTelActivity activity;

	TelHandler(InterceptTelActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			if (msg.obj != null) {
				activity.adapter.items.clear();
				activity.adapter.items.addAll((List<UserLogData>) msg.obj);
			}
			boolean any = activity.adapter.items.size() > 0;
			activity.deleteAllButton.setVisibility(any ? View.VISIBLE : View.GONE);
			activity.deleteAllDisableButton.setVisibility(any ? View.GONE : View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}
}
