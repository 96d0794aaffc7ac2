/*
 * Event handler that watches call start and end events and flags unknown callers as spam. An
 * incoming-call event records the number and the time. The matching end event checks three things:
 * the call lasted over three seconds, both reminder switches are on, and the number is on no
 * white, contact, black or unmarked list. If all hold, the number is added to the shared
 * SpamFilterCommon list and the listener is notified.
 */
package com.module.function.strangercallreminder;

import android.text.TextUtils;

import android.content.Context;

import com.module.base.contacts.ContactsEngine;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.monitor.EventHandler;
import com.module.function.onesoundfilter.storage.UserListDao;
import com.module.function.strangercallreminder.storage.ReminderSettings;

import project.rising.log.Logger;

import java.util.Date;

public class UnknowCallFilterEngine extends EventHandler{

	private CallBelongQuery belongStorage;
	private UserListDao userListStorage;
	private Context context;
	private boolean pendingCall;
	private ReminderSettings settings;
	private String callInNumber;
	private long callInTime;
	private CallFilterListener listener;
	
	public UnknowCallFilterEngine(Context context, CallBelongQuery belongStorage,ReminderSettings settings,
			UserListDao userListStorage){
		this.context = context;
		this.belongStorage = belongStorage;
		this.settings = settings;
		this.userListStorage = userListStorage;
		// 0xA sets bits 8 and 2, the incoming-call and call-ended events tested in handle.
		this.eventMask = 0xA;
		this.priority = 3;
	}
	
	private void addSpamNumber(String number){		
		boolean exists = false;
		// Duplicates are found by exact string match on the full number; an existing entry is left
		// unchanged.
		for(int i=0;i<SpamFilterCommon.spamEntries.size();i++){
			SpamEntry userData = SpamFilterCommon.spamEntries.get(i);
			if(number.equals(userData.number)){
				exists = true;
				break;
			}
		}
		if(!exists){
			SpamEntry userData = new SpamEntry();
			userData.number = number;
			String name = BelongTextFormatter.getBelongText(belongStorage,number);

			if(!TextUtils.isEmpty(name)){
				userData.name = name;
			}
			userData.marked = true;
			SpamFilterCommon.spamEntries.add(userData);
		}
	}
	
	private boolean isBlockable(String number){
		// Only the last nine characters are compared, for example "12345678901" becomes
		// "345678901". This local copy does not change the number later stored as spam.
		if(number.length() > 9){
			number = number.substring(number.length() - 9, number.length());
		}
		int whiteSwitch = settings.getSpace2Switch();
		
		ContactsEngine contact = new ContactsEngine(context);
		// Whether the whitelist applies depends on Space2Switch equalling SWITCH.ON.ordinal(),
		// which is 1.
		return !userListStorage.isWhite(number, whiteSwitch == SWITCH.ON.ordinal())
				&& !contact.containsPhone(number)
				&& !userListStorage.isBlack(number)
				&& !userListStorage.isUnmarked(number);
	}

	public void setListener(CallFilterListener listener){
		this.listener = listener;
	}
	
	@Override
	public int handle(int event, Object data) {
		
		Logger.logInfo("UnknowCallFilterEngine", "onServiceEvent=============================: "+event+";"+data);
		// bit 8: incoming call, bit 2: call ended
		if ((event & 8) > 0) {
			callInNumber = (String) data;
			pendingCall = true;
			callInTime = (new Date()).getTime();
		} else if (((event & 2) > 0) && pendingCall) {
			pendingCall = false;
			if (data instanceof String) {
				long duration = (new Date()).getTime() - callInTime;
				// Example: ringing at 0 ms and ending at 4500 ms gives 4500, which passes the 3000
				// ms floor. listener must already be set before this runs.
				if ((duration > 3000) && settings.isSpamWatchEnabled() && settings.isUnknowCallDeal() && isBlockable(callInNumber)) {
					Logger.logInfo("UnknowCallFilterEngine", "onServiceEvent=====================mCallInNumber========: "+callInNumber);
					addSpamNumber(callInNumber);
					listener.onStrangerCall();
				}
			}
		}
		return 0;
	}

	enum SWITCH {
		OFF, ON
	}

}
