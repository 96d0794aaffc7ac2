package com.module.function.interceptor;

import android.content.Context;

import com.module.base.contacts.ContactsEngine;
import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener;
import com.module.function.interceptor.storage.InterceptorSettings;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.interceptor.storage.UserLog;
import com.module.function.interceptor.storage.UserLogStorage;
import com.module.function.monitor.EventRecord;

/**
 * Keeps messages from the privacy contacts (list types 2 and 3, type 3 only while the second
 * privacy space is on) out of the SMS box: each one is stored as a privacy message (log type 2000,
 * received 2011, in the sender's thread) and dropped. It runs before the spam interceptor.
 */
public class CallInterceptor extends InterceptorBase implements OnInterceptortResponseListener {
	private Context context;
	private InterceptorSettings settings;
	private UserListStorage listStorage;
	private UserLogStorage logStorage;
	private OnInterceptorResquestListener requestListener;

	public CallInterceptor(Context context, InterceptorSettings settings, UserListStorage listStorage, UserLogStorage logStorage) {
		this.context = context;
		this.settings = settings;
		this.listStorage = listStorage;
		this.logStorage = logStorage;
		setEventMask(0x2020);
		setPriority(1);
	}

	public void setRequestListener(OnInterceptorResquestListener l) {
		this.requestListener = l;
	}

	@Override
	public int handle(int event, Object data) {
		EventRecord record = (EventRecord) data;
		String number = record.number.replace("+86", "");
		if (!listStorage.matchesPhone(number, settings.getSpace2Switch() == 1)) {
			return 0;
		}
		UserLog log = new UserLog();
		log.name = new ContactsEngine(context).findNameByPhone(number);
		log.phone = number;
		log.content = record.body;
		log.type = 2000;
		log.logId = 2011L;
		log.logThread = logStorage.getLogThreadByPhone(number);
		log.date = record.timestamp;
		logStorage.insertAll(new UserLog[] { log });
		if (requestListener != null) {
			requestListener.onRequest(OnInterceptorResquestListener.ResquestType.VIPMESSAGE,
					settings.getVipMsgNotifyTimes(), log.name, this);
		}
		return 3;
	}

	@Override
	public void onResponse(ResponseType type, Object data) {
		if (type == ResponseType.VIPMSGNOTIFYTIMES) {
			settings.setVipMsgNotifyTimes((Integer) data);
		}
	}
}
