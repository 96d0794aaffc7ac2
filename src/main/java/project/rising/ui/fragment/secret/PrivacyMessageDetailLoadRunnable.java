package project.rising.ui.fragment.secret;

import java.util.ArrayList;
import java.util.List;

import com.module.function.interceptor.storage.UserLog;

import project.rising.ui.list.model.UserLogData;

/**
 * Loads the message logs whose phone matches the fragment's number, then hands them to the
 * handler's thread, which replaces the items and redraws the list.
 */
class PrivacyMessageDetailLoadRunnable implements Runnable {
	final PrivacyMessageDetailFragment fragment;

	PrivacyMessageDetailLoadRunnable(PrivacyMessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		final List<UserLogData> loaded = new ArrayList<UserLogData>();
		try {
			// 获取日志
			List<UserLog> userLogs = fragment.interceptorModule.getUserLogStorage().getLogsByType(2000);
			for (int i = 0; i < userLogs.size(); i++) {
				final UserLog userLog = userLogs.get(i);
				// A null phoneNumber throws here, the catch block swallows it, and an empty list
				// is shown.
				if (fragment.phoneNumber.equals(userLog.phone)) {
					final UserLogData model = new UserLogData();
					model.id = userLog.id;
					model.label = userLog.phone;
					model.message = userLog.content;
					model.packageName = userLog.name;
					model.timestamp = userLog.date;
					// The fields are copied across without change: duration takes logId, count
					// takes logState, and type takes logThread.
					model.duration = userLog.logId;
					model.count = userLog.logState;
					model.type = userLog.logThread;
					model.enabled = false;
					loaded.add(model);
				}
			}
		} catch (Exception e) {
		}
		// This post and the message below go into the same handler queue in order, so the list is
		// replaced before code 100 triggers the redraw.
		fragment.handler.post(new Runnable() {
			public void run() {
				fragment.items.clear();
				fragment.items.addAll(loaded);
			}
		});
		fragment.handler.sendEmptyMessage(100);
	}
}
