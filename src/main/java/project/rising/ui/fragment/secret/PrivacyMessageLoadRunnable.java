/*
 * Builds the message overview list with one entry per phone number. For each number, it keeps the
 * first log in storage order. The list is then swapped in on the handler's thread.
 */
package project.rising.ui.fragment.secret;

import java.util.ArrayList;
import java.util.List;

import com.module.function.interceptor.storage.UserLog;

import project.rising.ui.list.model.UserLogData;

class PrivacyMessageLoadRunnable implements Runnable {
	final PrivacyMessageFragment fragment;
	
	PrivacyMessageLoadRunnable(PrivacyMessageFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		final List<UserLogData> result = new ArrayList<UserLogData>();
		try {
			// 获取日志
			List<UserLog> userLogs = fragment.interceptorModule.getUserLogStorage().getLogsByType(2000);
			for (int i = 0; i < userLogs.size(); i++) {
				final UserLog userLog = userLogs.get(i);
				// The first log always starts the result, so the inner loop below always has at
				// least one entry to scan.
				if (i == 0) {
					final UserLogData model = new UserLogData();
					model.id = userLog.id;
					model.label = userLog.phone;
					model.message = userLog.content;
					model.packageName = userLog.name;
					model.timestamp = userLog.date;
					model.duration = userLog.logId;
					model.count = userLog.logState;
					model.type = userLog.logThread;
					result.add(model);
				} else {
					// For example, phones A, B, A give the result A, B. When B is added, the loop
					// meets B at the next index and breaks, so each number is added only once.
					for (int j = 0; j < result.size(); j++) {
						if (((UserLogData) result.get(j)).label
								.equals(userLog.phone))
							break; // 如果存在，直接跳出循环
						// 循环到最后一个都没有找到，则说明该联系人不存在集合中
						if (j == result.size() - 1) {
							final UserLogData model = new UserLogData();
							model.id = userLog.id;
							model.label = userLog.phone;
							model.message = userLog.content;
							model.packageName = userLog.name;
							model.timestamp = userLog.date;
							model.duration = userLog.logId;
							model.count = userLog.logState;
							model.type = userLog.logThread;
							result.add(model);
						}
					}
				}

			}
		} catch (Exception e) {
		}
		// The items are replaced and code 100 is sent from inside the posted runnable, so the
		// redraw follows the swap.
		fragment.handler.post(new Runnable() {
			public void run() {
				fragment.items.clear();
				fragment.items.addAll(result);
				fragment.handler.sendEmptyMessage(100);
			}
		});
	}
}
