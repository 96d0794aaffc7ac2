/*
 * Removes a contact from the user list storage. Unless deleteOnly is set, it first writes the
 * contact's intercepted messages and calls back into the system stores, then deletes its logs. It
 * reports success or failure to the fragment's handler.
 */
package project.rising.ui.fragment.secret;

import android.os.Message;
import android.util.Log;

import com.module.base.calllog.CallLogItem;
import com.module.base.calllog.ICallLogItem;
import com.module.base.message.SMSBoxMonitor;
import com.module.base.message.SmsQuery;
import com.module.function.interceptor.storage.UserLog;

import java.util.List;

import project.rising.ui.list.model.UserListData;

class PrivacyContactDeleteRunnable implements Runnable {
	final PrivacyContactFragment fragment;
	final int position;
	final boolean deleteOnly;

	PrivacyContactDeleteRunnable(PrivacyContactFragment fragment, int position, boolean deleteOnly) {
		this.fragment = fragment;
		this.position = position;
		this.deleteOnly = deleteOnly;
	}

	public void run() {
		try {
            UserListData userListData = (UserListData) fragment.items.get(position);
        	// The number is read before the row is deleted, because every later step matches logs
        	// by this number.
        	String phoneNumber = fragment.interceptorModule.getUserListStorage().getPhoneById(String.valueOf(userListData.contactId));
        	fragment.interceptorModule.getUserListStorage().deleteByIds(new long[] {(int)userListData.contactId});
            
        	// With deleteOnly true the logs are dropped and nothing is restored.
        	if (deleteOnly)
        		fragment.interceptorModule.getUserLogStorage().deleteByPhone(phoneNumber);
        	else {
			// 将该联系人被拦截的短信和通话记录还原到系统数据库中，再删除该联系人的日志
				List<UserLog> userLogs = fragment.interceptorModule.getUserLogStorage()
						.getLogsByType(2000);
				// The monitor flag is turned off for the restore. It is turned back on after the
				// loops and in the catch block, so a failure cannot leave it off.
				SMSBoxMonitor.monitorEnabled = false;
				for (int i = 0; i < userLogs.size(); i++) {
					final UserLog userLog = userLogs.get(i);
					// A null phone number throws here, which leads to the catch block and code 0.
					if (!phoneNumber.equals(userLog.phone))
						continue;
					// A logId of 2011 is written with SMS type 1, and any other logId is written
					// with type 2.
					SmsQuery.insertSmsWithType(fragment.context, userLog.phone,
							userLog.content, userLog.date,
							userLog.logId == 2011L ? 1 : 2);
				}
				List<UserLog> callLogs = fragment.interceptorModule.getUserLogStorage()
						.getLogsByType(1000);
				for (int i = 0; i < callLogs.size(); i++) {
					// 还原电话记录。
					final UserLog userLog = callLogs.get(i);
					if (!phoneNumber.equals(userLog.phone))
						continue;
					final ICallLogItem item = new CallLogItem();
					item.setPhoneNO(userLog.phone);
					item.setDate(userLog.date);
					int callType = -1;
					// A logId of 1011, 1012 or 1013 maps to call type 1, 2 or 3; any other logId
					// keeps -1.
					switch ((int) userLog.logId) {
					case 1011:
						callType = 1;
						break;
					case 1012:
						callType = 2;
						break;
					case 1013:
						callType = 3;
						break;
					}
					item.setType(callType);
					fragment.callLogManager.insertCallLog(item);
				}
				SMSBoxMonitor.monitorEnabled = true;
	        	// The logs are deleted only after both restore loops finish, so if either one
	        	// throws, the logs are kept.
	        	fragment.interceptorModule.getUserLogStorage().deleteByPhone(phoneNumber);
            }
		} catch (Exception e) {
			SMSBoxMonitor.monitorEnabled = true;
			Log.w("PrivacyContactDelete", "contact deletion did not complete", e);
			// Any other code only hides the loading indicator; the row stays.
			fragment.handler.sendEmptyMessage(0);
			return;
		}
		// Code 200 with the position is sent only when the storage changes completed, so the row
		// is removed from the list only then.
		Message message = new Message();
		// arg1 carries the list index, which the handler removes.
		message.arg1 = position;
		message.what = 200;
		fragment.handler.sendMessage(message);
	}
}
