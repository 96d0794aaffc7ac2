package project.rising.ui.fragment.secret;

import java.util.ArrayList;
import java.util.List;

import com.module.function.interceptor.storage.UserLog;

import project.rising.log.Logger;
import project.rising.ui.list.model.UserLogData;

/**
 * Loads every call log without filtering, maps each one to a list model, and swaps the result into
 * the fragment on the handler's thread.
 */
class PrivacyPhoneLoadRunnable implements Runnable {
	final PrivacyPhoneFragment fragment;

	PrivacyPhoneLoadRunnable(PrivacyPhoneFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		final List<UserLogData> loaded = new ArrayList<UserLogData>();
		try {
			// 获取日志
			// Type 1000 selects call logs; type 2000 is used for messages elsewhere in this
			// package.
			List<UserLog> userLogs = fragment.interceptorModule.getUserLogStorage().getLogsByType(1000);
			for (int i = 0; i < userLogs.size(); i++) {
				final UserLog userLog = userLogs.get(i);
				// The fields are copied across without change: duration takes logId, count takes
				// logState, and type takes logThread.
				final UserLogData model = new UserLogData();
				model.id = userLog.id;
				model.label = userLog.phone;
				model.message = userLog.content;
				model.packageName = userLog.name;
				model.timestamp = userLog.date;
				model.duration = userLog.logId;
				model.count = userLog.logState;
				model.type = userLog.logThread;
				loaded.add(model);
			}
		} catch (Exception e) {
			// On failure, the error is logged and the models built so far are still shown.
			Logger.logException("PrivacyMessageActivity",
					"Exception", e);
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
