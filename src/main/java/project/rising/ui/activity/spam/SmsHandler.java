package project.rising.ui.activity.spam;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;
import java.util.function.Consumer;

import project.rising.ui.list.model.UserLogData;

/**
 * Message 100 refreshes the blocked SMS or call list; a message carrying a list (from SmsLoadTask
 * or TelLoadTask) replaces the rows first. The delete-all button is shown only while there are rows.
 */
class SmsHandler extends Handler {
	/** Refreshes the screen's list and buttons, read when the message comes (set in onCreate). */
	final Consumer<Object> refresh;

	SmsHandler(InterceptSmsActivity a) {
		refresh = rows -> refresh(rows, a.adapter, a.deleteAllButton, a.deleteAllDisableButton);
	}

	SmsHandler(InterceptTelActivity a) {
		refresh = rows -> refresh(rows, a.adapter, a.deleteAllButton, a.deleteAllDisableButton);
	}

	@SuppressWarnings("unchecked")
	static void refresh(Object rows, SmsLogAdapter adapter, View deleteAllButton, View deleteAllDisableButton) {
		if (rows != null) {
			adapter.items.clear();
			adapter.items.addAll((List<UserLogData>) rows);
		}
		boolean any = adapter.items.size() > 0;
		deleteAllButton.setVisibility(any ? View.VISIBLE : View.GONE);
		deleteAllDisableButton.setVisibility(any ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			refresh.accept(msg.obj);
		}
		super.handleMessage(msg);
	}
}
