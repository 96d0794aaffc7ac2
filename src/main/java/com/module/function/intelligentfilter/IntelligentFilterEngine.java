/*
 * Checks each incoming message event for spam and reports it. handle reads the sender and body
 * from the EventRecord. When both settings switches are on and a stranger sends spam words, it
 * stores a log entry, calls onSpamFiltered and returns 3. Independently of those switches, any
 * message from a stranger or containing spam words is also passed to onFiltered. setup must run
 * before handle so the ScanHost rules and the listener are in place; without a listener, only the
 * blocking and logging happen.
 */
package com.module.function.intelligentfilter;

import android.content.Context;

import com.module.base.contacts.ContactsEngine;
import com.module.base.util.ScanHost;
import com.module.function.intelligentfilter.settings.FilterSettings;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.interceptor.storage.UserLog;
import com.module.function.interceptor.storage.UserLogStorage;
import com.module.function.monitor.EventHandler;
import com.module.function.monitor.EventRecord;
import project.rising.log.Logger;

import java.io.File;

/**
 * Handles incoming message events; eventMask and priority are set directly from the EventHandler
 * fields.
 */
public class IntelligentFilterEngine extends EventHandler {

	private Context context;
	private FilterSettings filterSettings;
    private UserLogStorage logStorage;
    private UserListStorage listStorage;
	private String phoneNumber;
	private String[] filterRules;
    private String dataPath;
	private FilterResultListener listener;

	public IntelligentFilterEngine(Context context,FilterSettings filterSettings,UserLogStorage logStorage,UserListStorage listStorage) {
		this.context = context;
		this.filterSettings = filterSettings;
        this.logStorage = logStorage;
        this.listStorage = listStorage;
		// 0x2020 selects the two event bits that handle tests, 0x20 and 0x2000.
		eventMask = 0x2020;
		priority = 3;
	}
	/**
	 * The contact name is looked up with the number as received, while the stored phone has every
	 * "+86" removed. Type and logId 2001 match the message logs written by CallMessageInterceptor.
	 */
	private void saveSmsLog(EventRecord record) {
		UserLog log = new UserLog();
		ContactsEngine ce = new ContactsEngine(context);
		log.name = ce.findNameByPhone(record.number);
		log.phone = record.number.replace("+86","");
		log.content = record.body;
		log.type = 2001;
		log.logId = 2001L;
		log.logState = 0;
		log.date = record.timestamp;
		logStorage.insertAll(new UserLog[]{log});
	}
	/**
	 * A stranger is a number that is neither in the contacts nor on the white list, so a
	 * white-listed number that is missing from the contacts is not a stranger.
	 */
	private boolean isStranger(String phone) {
		ContactsEngine contactsEngine = new ContactsEngine(context);
		return !contactsEngine.containsPhone(phone) && !listStorage.isWhitePhone(phone);
	}
	
	public void setup(String phoneNumber,String[] filterRules,FilterResultListener listener) {
		this.phoneNumber = phoneNumber;
		this.filterRules = filterRules;
		ScanHost.setRules(filterRules);
		this.listener = listener;
		// dataPath is only used in log output within this class.
		dataPath = context.getFilesDir() + File.separator + "feature/RS06.dat";
	}

	@Override
	public int handle(int event, Object data) {
		Logger.logInfo("IntelligentFilterEngine", " IntelligentFilterEngine onServiceEvent ========="+event); 
		int result = 0;
		if((event & 0x20)>0 || (event & 0x2000)>0) {
			EventRecord eventRecord = (EventRecord) data;
			// This local number shadows the phoneNumber field stored by setup.
			String phoneNumber = eventRecord.number;
			String content = eventRecord.body;
			Logger.logInfo("IntelligentFilterEngine", " IntelligentFilterEngine onServiceEvent ========phoneNumber="+phoneNumber); 
			Logger.logInfo("IntelligentFilterEngine", " IntelligentFilterEngine onServiceEvent ========content="+content); 
			 if(filterSettings.isSpamWatchOn() && filterSettings.isMessageSpamFilterOn()){
		            Logger.logInfo("IntelligentFilterEngine", " IntelligentFilterEngine onServiceEvent =====000002=== "+dataPath+" content "+content);
		            Logger.logToFile(" IntelligentFilterEngine onServiceEvent =====000002=== "+dataPath+" content "+content);
		            // A stranger's message with spam words is logged, reported and blocked (3, as the
		            // interceptor answers for a message).
		            if(isStranger(phoneNumber) && ScanHost.isSpamContent(content)){
		            	saveSmsLog(eventRecord);
		            	if (listener != null) {
		            		listener.onSpamFiltered(phoneNumber);
		            	}
		            	result = 3;
		            }
		        }
			// A message from a stranger that contains spam words reaches both callbacks:
			// onSpamFiltered above and onFiltered here.
			if ((isStranger(phoneNumber) || ScanHost.isSpamContent(content)) && listener != null) {
				Logger.logInfo("IntelligentFilterEngine", " IntelligentFilterEngine onServiceEvent onIntelligentFilter4DataCollect ");
				listener.onFiltered(eventRecord.number, content);
			}
		}
		return result;
	}

	
}
