package project.rising.ui.activity.spam;

import java.util.ArrayList;
import java.util.List;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserLog;
import project.rising.ui.list.model.UserLogData;

/**
 * Reads the blocked SMS (log type 2001) off the main thread and hands them to the screen's
 * handler as message 100.
 */
class SmsLoadTask implements Runnable {
	final InterceptSmsActivity activity;

	SmsLoadTask(InterceptSmsActivity activity) {
		this.activity = activity;
	}

	/** The log rows of one type, newest first, as list rows. */
	static List<UserLogData> load(InterceptorService interceptor, int type) {
		List<UserLogData> list = new ArrayList<UserLogData>();
		for (UserLog log : interceptor.getUserLogStorage().getLogsByType(type)) {
			UserLogData data = new UserLogData();
			data.id = log.id;
			data.label = log.phone;
			data.message = log.content;
			data.packageName = log.name;
			data.timestamp = log.date;
			list.add(data);
		}
		return list;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(100, load(activity.interceptor, 2001)).sendToTarget();
	}
}
