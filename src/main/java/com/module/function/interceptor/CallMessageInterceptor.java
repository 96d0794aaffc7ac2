/*
 * Decides whether incoming messages and calls are spam and acts on them. handleEvent sends message
 * events to checkSpam and, on a hit, logs the message and asks the request listener to notify.
 * Call events go through the same check and then either silence the ringer or log the call and
 * notify; a later event with bit 2 restores the ringer. checkSpam chooses between a normal and a
 * timed profile, and matchesMode applies a profile against the white list, the black list and the
 * contacts.
 */
package com.module.function.interceptor;

import android.content.Context;
import android.media.AudioManager;

import com.module.base.contacts.ContactsEngine;
import com.module.base.util.ResultStore;
import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener;
import com.module.function.interceptor.storage.InterceptorSettings;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.interceptor.storage.UserLog;
import com.module.function.interceptor.storage.UserLogStorage;
import com.module.function.monitor.EventRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallMessageInterceptor extends InterceptorBase implements OnInterceptortResponseListener{
	private Context context;
	private InterceptorSettings settings;
	private UserListStorage listStorage;
	private UserLogStorage logStorage;
	private OnInterceptorResquestListener requestListener;
	
	private AudioManager audioManager;
	/**
	 * ringerMuted and savedRingerMode work as a pair: the mode is saved only when this class
	 * silenced the ringer, so restoreRinger never changes a ringer that was already silent.
	 */
	private boolean ringerMuted ;
	private int savedRingerMode ;

	
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
	public CallMessageInterceptor(Context context, InterceptorSettings settings, UserListStorage listStorage, UserLogStorage logStorage) {
		this.context = context;
		this.settings = settings;
		this.listStorage = listStorage;
		this.logStorage = logStorage;
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 0x202A covers the message bits 0x20 and 0x2000, the call bit 0x8 and bit 0x2, all of
		// which handleEvent tests.
		setEventMask(0x202A);
		setPriority(2);
	}
	
	private void muteRinger() {
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
			savedRingerMode = audioManager.getRingerMode();
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			ringerMuted = true;
		}
	}
	
	private void restoreRinger() {
		if (ringerMuted) {
			audioManager.setRingerMode(savedRingerMode);
			ringerMuted = false;
		}
	}
	
	/**
	 * Both this numeric switch and isSpamWatchSwith in checkSpam must be on for the normal profile
	 * to be used.
	 */
	private boolean checkMode(int event ,String phoneNumber) {
		if (settings.getSpamWatchSwith() > 0) {
			int profile = settings.getSpamProfile();
			return matchesMode(event,phoneNumber, profile);
		}
		return false;
	}
	
	/**
	 * Profile 4 marks every number. Profile 3 marks every call, and for messages marks only
	 * black-listed numbers that are not white-listed or in the contacts. Profile 2 marks anyone
	 * not white-listed and not in the contacts; profile 1 marks anyone not white-listed; profile 0
	 * marks only black-listed numbers; any other value marks nothing. Example: a number on both
	 * lists is spam under profile 0, because the black list is checked first, but not under
	 * profile 3.
	 */
	private boolean matchesMode(int event,String phoneNumber, int profile) {
		boolean spam = false;
		ContactsEngine precog = new ContactsEngine(context);
		switch(profile) {
		case 4:
			spam = true;
			break;

		case 3:
			if ((event & 0x8)>0) {
				spam =  true;
			} else if (isInList(phoneNumber, 0)) {
				spam = false;
			} else if (precog.containsPhone(phoneNumber)) {
				spam = false;
			} else if (isInList(phoneNumber, 1)) {
				spam = true;
			} 
			break;

		case 2:
			if (!isInList(phoneNumber,0)&&
					!precog.containsPhone(phoneNumber)) {
				spam =  true;
			}
			break;

		case 1:
			if (!isInList(phoneNumber,0)) {
				spam =  true;
			}
			break;

		case 0:
			if (isInList(phoneNumber, 1)) {
				spam = true;
			} else if (isInList(phoneNumber, 0)) {
				spam = false;
			} else if (precog.containsPhone(phoneNumber)) {
				spam = false;
			}
			break;

		default:
			break;
		}
		return spam;
	}
	
	private boolean checkSpam(int event,String phoneNumber) {
		if (settings.isSpamWatchSwith()) {
			if (settings.isTimeSpamSwitch()) {
				return shouldBlockByTime(event, phoneNumber);
			} else {
				return checkMode(event,phoneNumber);
			}
		}
		return false;
	}
	
	private boolean isBlocked(int event, String phoneNumber) {
		return checkSpam(event, phoneNumber);
	}
	
	// inside the configured HHmm period the time profile applies, otherwise the normal one
	private boolean shouldBlockByTime(int event, String phoneNumber) {
		if (!settings.isTimeSpamSwitch()) {
			return false;
		}
		String now = timeFormat.format(new Date());
		String timeStart = settings.getTimeStart();
		String timeEnd = settings.getTimeEnd();
		// A missing start or end becomes 0000; when both are missing the times are equal and no
		// period applies.
		if (timeStart==null) timeStart = "0000";
		if (timeEnd==null) timeEnd = "0000";
		int timeProfile = settings.getTimeSpamProfile();
		if (timeStart.compareTo(timeEnd) > 0) {
			// For 2200 to 0700 both 2300 and 0300 fall inside the period.
			if (now.compareTo(timeStart) >= 0 || now.compareTo(timeEnd) < 0) 
				return matchesMode(event,phoneNumber, timeProfile);
			else
				return checkMode(event,phoneNumber);
		}
		// For a period of 0900 to 1800, 1200 uses the time profile while 1800 does not, because
		// the end is exclusive.
		if (timeStart.compareTo(timeEnd) < 0) {
			if (now.compareTo(timeStart) >= 0 && now.compareTo(timeEnd) < 0) {
				return matchesMode(event,phoneNumber, timeProfile);
			} else {
				return checkMode(event,phoneNumber);
			}
		}
		return checkMode(event,phoneNumber);
	}
	
	// list type 0 is the white list, 1 the black list
	private boolean isInList(String number, int type) {
		List<UserListInfo> datas;
		if(type==1) {
			 datas = listStorage.getBlackDatas();
		}else{
			 datas = listStorage.getWhiteDatas();
		}
		boolean isinlist = false;
		for (int i = 0; i < datas.size(); i++) {
			if(ResultStore.isSameNumber(number,datas.get(i).phone)||isSameNumber(number,datas.get(i).phone)){
				isinlist = true;
				break;
			}
		}
		return isinlist;
	}
	/**
	 * Every call event sets handling, whether or not the call is blocked, and the next bit-2 event
	 * clears it; that bit-2 branch is the only place the ringer is restored.
	 */
	private boolean handling;
	public void setRequestListener(OnInterceptorResquestListener l) {
		this.requestListener = l;
	}
	@Override
	public int  handle(int event, Object data) {
		return handleEvent(event, data);
	}
	
	public int handleEvent(int event, Object data) {
		int t = 0;
		// Message bits are tested first, so an event carrying both a message bit and the call bit
		// is treated as a message.
		if ((event & 0x20)>0||(event & 0x2000)>0) {
			EventRecord r = (EventRecord)data;
			// This changes the EventRecord passed in, so the stripped number stays on the record
			// after this call.
			r.number = r.number.replace("+86", "");

			boolean blocked = false;
			blocked = checkSpam(event,r.number);
			if (blocked) {
				// 3 is returned for a blocked message and 7 for a blocked call that is logged; 0
				// is returned when nothing matched.
				t |= 3;
				InterceptRequest ir = new InterceptRequest(this);
				ir.phoneNumber = r.number;
				ir.content = r.body;
				ir.time = r.timestamp;
				saveMessageLog(ir);
				if (requestListener!=null) {
					int times = settings.getSpamMsgNotifyTimes();
					requestListener.onRequest(OnInterceptorResquestListener.ResquestType.SPAMMESSAGE, times, "", this);
				}
			}
		}else if ((event & 8)>0) {
			handling = true;
			String phoneNumber = (String)data;
			boolean blocked = false;
			blocked = isBlocked(event, phoneNumber);
			if (blocked) {
				// Deal type 0 only silences the ringer and returns 0 at once, with no log entry
				// and no request.
				if (settings.getSpamDealType()==0) {
					muteRinger();
					return t;
				} else {
					InterceptRequest ir = new InterceptRequest(this);
					ir.phoneNumber = phoneNumber;
					saveCallLog(ir);
					if (requestListener!=null) {
						int times = settings.getSpamCallNotifyTimes();
						requestListener.onRequest(OnInterceptorResquestListener.ResquestType.SPAMCALL, times, "",this);
					}
				}
			}
			if (blocked) {
				t = t | 7;
			}
		}else if ((event & 2)>0) {
			if (handling) {
				handling = false;
				restoreRinger();
			}
		}
		return t;
	}

		
	/**
	 * Call logs use type 1002 and logId 1010 and take the current time, because a call event
	 * carries only the number.
	 */
	public void saveCallLog(InterceptRequest ir)	{
		UserLog record = new UserLog();
		record.type = 1002;
		record.logId = 1010L;
		ContactsEngine ce = new ContactsEngine(context);
		record.name = ce.findNameByPhone(ir.phoneNumber);
		record.phone = ir.phoneNumber;
		record.date = System.currentTimeMillis();
		logStorage.insertAll(new UserLog[]{record});
	}
	
	public void saveMessageLog(InterceptRequest ir)	{
		UserLog record = new UserLog();
		ContactsEngine ce = new ContactsEngine(context);
		record.name = ce.findNameByPhone(ir.phoneNumber);
		record.phone = ir.phoneNumber.replace("+86", "");
		record.content = ir.content;
		record.type = 2001;
		record.logId = 2001L;
		record.logState = 0;
		record.date = ir.time;
		logStorage.insertAll(new UserLog[]{record});
	}
	// compares the last nine digits of both numbers
	public boolean isSameNumber(String contact2,String contact1){
		// Example: 13812345678 and 8613812345678 both end in 812345678 and so match; a number
		// shorter than nine characters is compared whole.
		int position = contact2.length()-9>0?contact2.length()-9:0;
		String tail2 = contact2.substring(position);
		int position2 = contact1.length()-9>0?contact1.length()-9:0;
		String tail1 = contact1.substring(position2);
		return tail2.compareTo(tail1)==0;
	}
	@Override
	public void onResponse(ResponseType type, Object data) {
		// The listener sends back the new notification count for messages or for calls; other
		// response types are ignored.
		switch (type) {
		case SPAMMSGNOTIFYTIMES:
			Integer msgTimes = (Integer)data;
			settings.setSpamMsgNotifyTimes(msgTimes);
			break;
		case SPAMCALLNOTIFYTIMES:
			Integer callTimes = (Integer)data;
			settings.setSpamCallNotifyTimes(callTimes);
			break;

		default:
			break;
		}
	}

	
}
