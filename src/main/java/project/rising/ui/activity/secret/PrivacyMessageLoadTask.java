package project.rising.ui.activity.secret;

import com.module.function.interceptor.storage.UserLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import project.rising.log.Logger;
import project.rising.ui.list.model.UserLogData;

/** Reads the intercepted messages (type 2000), the latest of each number, off the main thread. */
class PrivacyMessageLoadTask implements Runnable {
	final PrivacyMessageActivity owner;

	PrivacyMessageLoadTask(PrivacyMessageActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		List<UserLogData> logs = new ArrayList<UserLogData>();
		HashSet<String> numbers = new HashSet<String>();
		try {
			for (UserLog log : owner.interceptor.getUserLogStorage().getLogsByType(2000)) {
				if (!numbers.add(log.phone)) {
					continue;
				}
				UserLogData data = new UserLogData();
				data.id = log.id;
				data.label = log.phone;
				data.message = log.content;
				data.packageName = log.name;
				data.timestamp = log.date;
				logs.add(data);
			}
		} catch (Exception e) {
			Logger.logException("PrivacyMessageActivity", e);
		}
		owner.handler.obtainMessage(100, logs).sendToTarget();
	}
}
