package com.module.function.onesoundfilter;

import android.content.Context;

import com.module.base.contacts.ContactsEngine;
import com.module.function.monitor.EventHandler;
import com.module.function.onesoundfilter.storage.SpamSettings;
import com.module.function.onesoundfilter.storage.UserListDao;
import com.module.function.onesoundfilter.storage.UserListInfo;

import java.util.Date;

/**
 * OneSoundFilter watches call events. When a phone event follows the number event
 * within 3 seconds and the number is not a contact, the number is either put into
 * the user list as blacklisted or reported to the listener.
 *
 */
public class OneSoundFilter extends EventHandler {
	private Context 		context;
	private UserListDao		userList;
	private SpamSettings 	settings;
	private OneSoundListener 	listener;
	private boolean			pending;
	private long 			lastTime;
	private String 			pendingNumber;
	private String  		contactName;
	
	/**
	 * @param c: context
	 * @param settings: spam options
	 * @param userList: if a spam call matched in userList, no more action
	 * @param contactName: name stored with numbers added to the user list
	 */
	public OneSoundFilter(Context c, SpamSettings settings, UserListDao userList, String contactName) {
		this.context = c;
		this.settings = settings;
		this.userList = userList;
		this.contactName = contactName;
		// Type 3 is the value this filter registers under with the host.
		this.eventMask = 10;
		this.priority = 3;
		this.pending = false;
	}
	
	/**
	 * A new ContactsEngine is built on each call. The listener must be set before a non-contact
	 * number arrives when blacklisting is off, or this throws.
	 */
	private void handleNumber(String number) {
	
		ContactsEngine contactsEngine = new ContactsEngine(context);
		if (!contactsEngine.containsPhone(number)) {
			if (settings.isCallToBlacklist()) {
				addToUserList(number);
			} else{
				listener.onEvent(1010, number);
			}
		}
	}
	private void addToUserList(String phone) {
		// Numbers already stored as black (1) or unmarked (0) are skipped, so repeat calls add no
		// duplicate rows.
		if (!userList.isKnown(phone)) {
			UserListInfo data = new UserListInfo();
			data.name = contactName;
			data.phone = phone;
			data.type = 1;
			data.message = 1;
			data.call = 1;
			userList.insert(new UserListInfo[]{data});
		}
	}
	
	public void setListener(OneSoundListener listener) {
		this.listener = listener;
	}
	

	@Override
	public int handle(int type, Object param) {	
		// Only the last number event is kept. A second number event before the phone event
		// replaces the first and restarts the 3 second window.
		if ((type & 8) > 0) { // number event
			this.pendingNumber = (String)param;
			this.lastTime = new Date().getTime();
			this.pending = true;
		} else if ((type & 2) > 0) {
			if (this.pending) { // phone event after the number event
				// The pending flag is cleared whatever the outcome, so one number event can
				// trigger handling at most once.
				this.pending = false;
				if (settings.isWatchEnabled() && 
						param instanceof String &&
						new Date().getTime() - lastTime < 3000) { // within 3 seconds
					handleNumber(pendingNumber);
				}
			}
		}
		
		return 0;
	}
	
}
