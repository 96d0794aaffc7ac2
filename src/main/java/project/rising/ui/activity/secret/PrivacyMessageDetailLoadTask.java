package project.rising.ui.activity.secret;

import com.module.function.interceptor.storage.UserLog;

import java.util.ArrayList;
import java.util.List;

import project.rising.log.Logger;
import project.rising.ui.list.model.UserLogData;

/** Reads the intercepted messages (type 2000) of the screen's number off the main thread. */
class PrivacyMessageDetailLoadTask implements Runnable {
	final PrivacyMessageDetailActivity owner;

	PrivacyMessageDetailLoadTask(PrivacyMessageDetailActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		List<UserLogData> logs = new ArrayList<UserLogData>();
		try {
			for (UserLog log : owner.interceptor.getUserLogStorage().getLogsByType(2000)) {
				if (!log.phone.equals(owner.phoneNumber)) {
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
			Logger.logException("PrivacyMessageDetailActivity", e);
		}
		owner.handler.obtainMessage(100, logs).sendToTarget();
	}
}
