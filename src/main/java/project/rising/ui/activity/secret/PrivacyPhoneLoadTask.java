package project.rising.ui.activity.secret;

import com.module.function.interceptor.storage.UserLog;

import java.util.ArrayList;
import java.util.List;

import project.rising.log.Logger;
import project.rising.ui.list.model.UserLogData;

/** Reads the intercepted calls (type 1000) off the main thread and hands them to the handler. */
class PrivacyPhoneLoadTask implements Runnable {
	final PrivacyPhoneActivity owner;

	PrivacyPhoneLoadTask(PrivacyPhoneActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		List<UserLogData> logs = new ArrayList<UserLogData>();
		try {
			for (UserLog log : owner.interceptor.getUserLogStorage().getLogsByType(1000)) {
				UserLogData data = new UserLogData();
				data.id = log.id;
				data.label = log.phone;
				data.message = log.content;
				data.packageName = log.name;
				data.timestamp = log.date;
				logs.add(data);
			}
		} catch (Exception e) {
			Logger.logException("PrivacyPhoneActivity", e);
		}
		owner.handler.obtainMessage(100, logs).sendToTarget();
	}
}
