/*
 * A background service that screens calls, text messages and newly installed apps, writing what it
 * intercepts to a local log table and posting its own notices. onCreate opens StoreDb, starts
 * CallEngine on the telephony state and registers SMSDbObserver on the SMS provider, passing
 * itself to both as the listener. onStart handles intents that carry an outgoing number, an
 * incoming message or an installed package. Ringing calls are checked against a VIP list and a
 * rejection profile read from stored options. Hung-up calls are logged, and VIP calls have their
 * newest call log entry copied and then deleted once the call goes idle. Several fields carry one
 * call's state from ringing to idle, and onCreate must run before onStart because both depend on
 * mDb.
 */
package project.rising;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Contacts;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import project.rising.Function.CallEngine;
import project.rising.Function.Common;
import project.rising.Function.SMSDbObserver;
import project.rising.Function.SpamCharacter;
import project.rising.Function.StoreDb;
import project.rising.Function.WormFilterEngine;
import project.rising.Interface.CallEventListener;
import project.rising.Interface.OutGoingSMSListener;
import project.rising.util.CustomToast;
import project.rising.util.Tools;

public class ServerEngine extends Service implements CallEventListener, OutGoingSMSListener {
    private final static String TAG = "project.rising.ServerEngine";

    /**
     * Opened in onCreate and closed in onDestroy; every option read and list lookup goes through
     * it, so no handler may run before onCreate.
     */
    private StoreDb mDb = null;
    /**
     * Set when a ringing or outgoing call involves a VIP number; the next idle state consumes it
     * to delete that call's log entry and resets it. While set it also keeps the short-call
     * harassment check from firing.
     */
    private boolean mVIPNeedDeleteLog = false;
    private long mVIPCallIncomingTime = 0;

    /**
     * Number whose newest call log entry the delayed task removes; processCall,
     * processOutgoingCall and deleteLastCallLog all write it, and the task reads it only when it
     * runs.
     */
    private String mVIPIncomingNumber;
    private SMSDbObserver mSendSMSObserver;

    private SpamCharacter mSpamCharacter;

    private CallEngine mCallEngine;

	/**
	 * Outcome of the rejection profile for the latest non-VIP ringing call, read again at idle so
	 * a call this service hung up is not also reported as a short harassment call.
	 */
	private boolean bNeedHangup;

	/**
	 * Millisecond timestamps of the last ringing state and the last idle state; their difference
	 * measures how long a call lasted.
	 */
	private long begin, end;

	/**
	 * Only hidden here, and only when non-null, on idle, offhook and destroy.
	 */
	private CustomToast customToast;

	/**
	 * Carries the number from the idle handler into the harassment notice, which adds it to the
	 * shared harassment list.
	 */
	private String harassmentPhone;

	/**
	 * Cleared on every idle; the first offhook sets it, and a second offhook before the next idle
	 * vibrates instead.
	 */
	private boolean callEvent = false;

    /**
     * The three jobs in the extras are independent, so one intent may trigger any mix of them; the
     * notice refresh at the end runs only for a non-null intent.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        //intent : outgoingCall phone number, incoming SMS message detail
        if (intent != null) {
            Bundle t = intent.getExtras();
            if (t != null) {
                String outGoingNumber = t.getString("outgoing");
                if (outGoingNumber != null && outGoingNumber.length() > 0) {
                    processOutgoingCall(outGoingNumber);
                }
                String newSMS = t.getString("incomingSMS");
                String newPhone = t.getString("incomingPhone");
                // Absent long and int extras read back as 0, so an intent without location passes
                // lat and lng as 0.
                long dateTime = t.getLong("incomingDate");
                int lat = t.getInt("lat");
                int lng = t.getInt("lng");
                // Both sender and body must be non-empty; a partial message is ignored.
                if (newSMS != null && newPhone != null && newSMS.length() > 0 && newPhone.length() > 0) {
                    processIncomingSMS(newPhone, newSMS, dateTime, lat, lng);
                }

                //Install detect
                String installFlag = t.getString("installed");
                // The installed extra holds a package name, and scanning happens only while the
                // RealWatcher option is non-zero.
                if ((installFlag != null) &&  (mDb.getOptionsIntData("RealWatcher") != 0)) {
                    scanInstallApp(installFlag);
                }
            }
            setNotifyType(Common.SERVICES_RUNNING_NOTIFY);
            super.onStart(intent, startId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The null check keeps an existing StoreDb if one is already set.
        if (null == mDb)
            mDb = new StoreDb(this);

        mCallEngine = new CallEngine(this, this);
        // Call state callbacks can begin once listening starts, and processCall reads mDb, which
        // is why the database is opened first.
        mCallEngine.StartListen((TelephonyManager) getSystemService(TELEPHONY_SERVICE));

        mSendSMSObserver = new SMSDbObserver(this, new Handler(), this);

        // The true flag also reports changes under child URIs such as inbox and sent, not only the
        // root SMS URI.
        getContentResolver().registerContentObserver(
            Uri.parse("content://sms/"), true,
            mSendSMSObserver);

        mSpamCharacter = new SpamCharacter(this);
        setNotifyType(Common.SERVICES_RUNNING_NOTIFY);
    }

    /**
     * Returns null, so the service can be started but not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Tears down the call listener, the SMS observer, the database and the running notice, in
        // the same order that onCreate set them up.
        mCallEngine.Release();

        if (null != mSendSMSObserver) {
            getContentResolver().unregisterContentObserver(mSendSMSObserver);
        }

        if (null != mDb) {
            mDb.close();
        }

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Common.SERVICES_RUNNING_NOTIFY);
        
        if(customToast != null)
        	customToast.disappear();

        stopSelf();
        super.onDestroy();
    }

    //CallEventListener
    public void CallEventL(int event, String incomingNumber) {
        Log.i("CallNumber", incomingNumber);

        switch (event) {
            case TelephonyManager.CALL_STATE_IDLE:
				callEvent = true;
                if (true) {
					callEvent = false;
                }
				if (customToast != null)
					customToast.disappear();

				// Example: ringing at 10000 ms and idle at 12500 ms gives 2500 < 3000, so a call
				// that was neither rejected nor VIP is reported. begin changes only on RINGING, so
				// an outgoing call is measured from the last incoming ring.
				end = new Date().getTime();
				if(!bNeedHangup && !mVIPNeedDeleteLog && (end - begin < 3000)) {
					harassmentPhone = incomingNumber;
					setNotifyType(Common.CALL_HARASSMENT_NOTIFY);
				} else {
					//delete last entry callLog
					if (mVIPNeedDeleteLog) {
							// When the idle number is empty, deleteLastCallLog keeps the stored
							// mVIPIncomingNumber, which processOutgoingCall sets for outgoing VIP
							// calls.
							deleteLastCallLog(incomingNumber);
							mVIPNeedDeleteLog = false;
					}
				}
                break;

            case TelephonyManager.CALL_STATE_RINGING:
				// The timestamp is taken before processCall so the harassment check at idle
				// measures from the first ring.
				begin = new Date().getTime();
				processCall(incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
				if (customToast != null)
					customToast.disappear();
				// Two OFFHOOK reports with no IDLE between them produce a 700 ms vibration; the
				// flag goes back to false at the next IDLE.
				if (!callEvent) {
					callEvent = true;
				} else {
					Vibrator vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);   
					vibrator.vibrate(700);
				}
                break;

        }
    }

    ////////////Call/////////////
    //Decide whether to hang up the current call
    void processCall(String incomingNumber) {
        // The VIP check comes first, so a VIP caller is never hung up, whatever profile is chosen;
        // its log entry is dealt with at idle instead.
        if (mDb.isNumberInUseList(incomingNumber, Common.VIP_LIST, 1, 0)) {
            Log.i("RiSing", "VIP number");
            mVIPIncomingNumber = incomingNumber;
            //VIP number: the call is not hung up, its log entry is removed afterwards
            mVIPNeedDeleteLog = true;
        } else {
            // Reset for every non-VIP call so that an earlier rejection does not carry over into
            // this call's idle handling.
            bNeedHangup = false;
            switch (mDb.getOptionsIntData("CallSpamType")) {
                case Common.CALL_PROFILE_REJECT_UNKNOW:
                    // A caller counts as unknown when no contact matches the last nine digits,
                    // because the lookup returns "" then.
                    if ("".equals(getNameFromContacts(incomingNumber))) {
						bNeedHangup = true;
                    }
                    break;
                case Common.CALL_PROFILE_REJECT_BL:
                    if (mDb.isNumberInUseList(incomingNumber, Common.BLACK_LIST, 1, 0))
						bNeedHangup = true;
                    break;
                case Common.CALL_PROFILE_ONLY_WL:
                    if (!mDb.isNumberInUseList(incomingNumber, Common.WHITE_LIST, 1, 0))
						bNeedHangup = true;
                    break;
                // Unknown profile values fall to the default branch, which lets the call through.
                case Common.CALL_PROFILE_REJECT_ALL:
					bNeedHangup = true;
                    break;
				default:
					break;
            }

            if (bNeedHangup) {	
					// The call is ended first, then the system missed-call notice is cleared and
					// the rejection is logged, and only after that is this app's own notice
					// posted.
					mCallEngine.Hangup();
					clearSystemNotification();
					insertRecordToDb(incomingNumber, Common.LOG_SPAM_CALL, Common.LOG_SPAM_REJECT_CALL);
					setNotifyType(Common.NEW_REJECT_CALL_NOTIFY);
            }
        }
    }
    //////////////Call End/////////////////

    //////////////DB/////////////
    //Start type : Add call log information for not deleted
    void insertRecordToDb(String phoneNum, int startType, int type) {
        Common.TData tempData = new Common.TData();
        tempData.mStringValue_1 = getNameFromContacts(phoneNum);
        tempData.mStringValue_2 = phoneNum;
        tempData.mIntValue_1 = startType;
        tempData.mIntValue_2 = type;
        tempData.mDate = System.currentTimeMillis();
        mDb.insertData("UserLogTable", tempData);
    }
    
    /**
     * Expects the cursor layout from deleteLastCallLogEntry: 0 _id, 1 number, 2 name, 3 type, 4
     * date.
     */
    void insertCallLogToDb(Cursor cursor, int startType) {
        Common.TData tempData = new Common.TData();
        tempData.mStringValue_2 = cursor.getString(1);
        tempData.mStringValue_1 = (cursor.getString(2)==null) ? "" : cursor.getString(2);
        // Maps call log types onto consecutive app codes: incoming type 1 becomes
        // LOG_VIP_INCOMING_CALL, outgoing 2 becomes that code plus 1, and missed 3 becomes that
        // code plus 2.
        tempData.mIntValue_2 = cursor.getInt(3) + Common.LOG_VIP_INCOMING_CALL - 1;
        // The date column is parsed from text, so a non-numeric value throws
        // NumberFormatException.
        tempData.mDate = Long.parseLong(cursor.getString(4));
        tempData.mIntValue_1 = startType;
        mDb.insertData("UserLogTable", tempData);
    }
    //////////////DB END/////////////

    //get user name
    String getNameFromContacts(String number) {
        String newNumber = "";
        String name = "";

        if (number != null && !"".equals(number) && number.length() > 9) {
            // Example: "0012345678901" has 13 characters, so the pattern becomes "%345678901".
            // Numbers of nine characters or fewer are used whole, and a null number turns into the
            // pattern "%null".
            newNumber = number.substring(number.length() - 9, number.length());
        } else {
            newNumber = number;
        }

        Cursor cur;
        cur = getContentResolver().query(
            Contacts.People.CONTENT_URI, new
            String[]{"_id", "name", "number"},
            "number like ?",
            new String[]{"%" + newNumber},
            "name ASC");

        if (null != cur && cur.getCount() > 0) {
            cur.moveToFirst();
            name = cur.getString(1);
        }
        if (null != cur) {
            cur.close();
        }

        return name;
    }

    //get user name
    String getNameFromContacts(int id) {
        String name = "";
        Cursor cur = null;
        cur = getContentResolver().query(
            Contacts.People.CONTENT_URI, new
            String[]{"_id", "name", "number"},
            "_id=?",
            new String[]{String.valueOf(id)},
            "name ASC");

        if (null != cur && cur.getCount() > 0) {
            cur.moveToFirst();
            name = cur.getString(1);
        }
        if (null != cur) {
            cur.close();
        }

        return name;
    }

    //delete last call log
    void deleteLastCallLog(String phone) {
        if (phone.length() > 0) {
            mVIPIncomingNumber = phone;
        }

        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("RiSing", "Delete log start");
                // The task reads the field when it fires, not the argument, so a write to
                // mVIPIncomingNumber within that second changes which number is cleared.
                Log.i("Rising", mVIPIncomingNumber);
                if (deleteLastCallLogEntry(mVIPIncomingNumber)) {
                    Log.i("Rising", "ture");
                } else {
                    Log.i("Rising", "false");
                }
            }
        }, 1000);
    }

    //delete last call log
    boolean deleteLastCallLogEntry(String phone) {
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
            new String[]{"_id", "number", "name", "type", "date"},
            "number=?", new String[]{phone},
            "_id desc limit 1");

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(0);
       
        	// The entry is copied into UserLogTable before it is removed, so the app keeps a
        	// record of the VIP call.
        	insertCallLogToDb(cursor, Common.LOG_VIP_CALL);
            
            // Only a missed VIP call replaces the system missed-call notice with this app's VIP
            // call notice.
            if (cursor.getInt(3) == CallLog.Calls.MISSED_TYPE) {
		        clearSystemNotification();
				setNotifyType(Common.NEW_VIP_CALL_NOTIFY);
            }
            		
            getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{id + ""});
            cursor.close();
            return true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    //////////SMS/////////////
    //recived SMS processing
    void processIncomingSMS(String phone, String message, long dateTime, int lat, int lng) {
        Log.i("Rising_get_message", message);
        processSMSData(0, phone, message, dateTime, CallLog.Calls.INCOMING_TYPE, lat, lng);
    }

    //decide whether an outgoing call goes to a VIP number
    void processOutgoingCall(String phone) {
        if (mDb.isNumberInUseList(phone, Common.VIP_LIST, 1, 0)) {
            mVIPNeedDeleteLog = true;
            mVIPIncomingNumber = phone;
        }
    }

    /**
     * Deletes the whole conversation of the newest unread inbox message; when nothing is unread
     * the thread id is 0 and the URI ends in "/0".
     */
    void deleteCurrentSMS() {
        long thread_id = getThreadId();

        Uri mUri = Uri.parse("content://sms/conversations/" + thread_id);
        getContentResolver().delete(mUri, null, null);
    }

    /**
     * Reads thread_id, which is column 1, from the newest unread inbox row, returning 0 when there
     * is none; the cursor is closed in finally even if reading fails.
     */
    private long getThreadId() {
        long mThreadId = 0;

        String SMS_READ_COLUMN = "read";
        String WHERE_CONDITION = SMS_READ_COLUMN + " = 0";
        String SORT_ORDER = "date DESC";

        Log.i("Rising", "Get");
        Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
            new String[]{"_id", "thread_id", "address", "person", "date", "body"},
            WHERE_CONDITION,
            null,
            SORT_ORDER);
        Log.i("Rising", "Get cursor");

        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    mThreadId = cursor.getLong(1);
                }
            } finally {
                cursor.close();
                cursor = null;
            }
        }
        Log.i("rising threadId", String.valueOf(mThreadId));

        return mThreadId;
    }

    /**
     * Expects columns 0 id, 1 thread, 2 address, 3 person, 4 type, 5 date, 6 body. Returns the
     * message id when processSMSData recorded it, and otherwise 0; any exception, for example a
     * null address, also yields 0.
     */
    public int OutGoingSMSEventL(Cursor c) {
        try {
            int id = c.getInt(0);
            c.getInt(1);
            String address = c.getString(2);
            int person = c.getInt(3);
            int type = c.getInt(4);
            long date = c.getLong(5);
            String sendMessage = c.getString(6);

            if (processSMSData(person, address, sendMessage, date, type, 0, 0)) {
                return id;
            }
        } catch (Exception e) {}

        return 0;
    }

    /////////SMS ENd/////////////	

    ///////Install Detect////////	
    void scanInstallApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            String apkPath = packageInfo.applicationInfo.publicSourceDir;
            String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            setNotifyType(Common.SERVICES_SCANING_INSTALLED_NOTIFY, getString(R.string.scan_install_prompt) + appName);

            WormFilterEngine wormFilterEngine = new WormFilterEngine(this, R.raw.db, R.raw.info);
            String virusName = wormFilterEngine.isVirus(apkPath);
            if (virusName != null) {
                Intent intent = new Intent();
                intent.setClass(this, VirusPrompt.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("virus_name", virusName);
                intent.putExtra("virus_path", apkPath);
                intent.putExtra("install_name", packageName);
                startActivity(intent);
            } else {
                setNotifyType(Common.SERVICES_SCANING_INSTALLED_SAFE_NOTIFY, appName + getString(R.string.scan_install_safe_prompt));
            }
        } catch (Exception e) {
            Log.e("Rising", e.toString());
        }
    }
    ////////Install Detect End///////
    
    void setNotifyType(int type, String promtp) {
        Notification mNoti;
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNoti = new Notification();
        // Tapping clears the notice.
        mNoti.flags = Notification.FLAG_AUTO_CANCEL;

        switch (type) {
	            case Common.SERVICES_SCANING_INSTALLED_DANGER_NOTIFY:
	                mNoti.icon = R.drawable.app_lite_icon;
	                mNoti.tickerText = promtp;
	                mNoti.defaults = Notification.DEFAULT_SOUND;
	                final Intent intent = new Intent(this, AppManageActivity.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                // Request code 0 with flags 0 returns any existing matching PendingIntent,
	                // keeping the extras it was created with.
	                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
	                mNoti.setLatestEventInfo(this, getString(R.string.app_name), promtp, contentIntent);
	                mgr.notify(type, mNoti);
	                break;
	            case Common.SERVICES_SCANING_INSTALLED_NOTIFY:
	            case Common.SERVICES_SCANING_INSTALLED_SAFE_NOTIFY:
	                Intent intent1 = new Intent(this, MainActivity.class);
	                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                PendingIntent contentIntent1 = PendingIntent.getActivity(this, 0, intent1, 0);
	                mNoti.icon = R.drawable.app_lite_icon;
	                mNoti.tickerText = promtp;
	                mNoti.defaults = Notification.DEFAULT_SOUND;
	                mNoti.setLatestEventInfo(this, getString(R.string.app_name), promtp, contentIntent1);
	
	                // Posting and then cancelling at once under the same id clears the notice
	                // right away, so it does not stay in the shade.
	                mgr.notify(type, mNoti);
	                mgr.cancel(type);
	                break;
        }
    }
    //Notification function
    void setNotifyType(int type) {
    	
    	Log.e(TAG, "flag: " + String.valueOf(type));
        Notification mNoti;
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNoti = new Notification();

        //Click message into management interface, no prompt
        mNoti.flags = Notification.FLAG_AUTO_CANCEL;
        switch (type) {
            case Common.SERVICES_RUNNING_NOTIFY:
				// The running notice gets content only while the StartType option is non-zero;
				// FLAG_ONGOING_EVENT then replaces auto-cancel so the user cannot swipe it away.
				if (mDb.getOptionsIntData("StartType") != 0) {
					final Intent intent = new Intent(Intent.ACTION_MAIN);   
					intent.addCategory(Intent.CATEGORY_LAUNCHER);   
					intent.setClass(this, AntiVirus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
	                mNoti.flags = Notification.FLAG_ONGOING_EVENT;
	                mNoti.icon = R.drawable.app_lite_icon;
	                mNoti.tickerText = getString(R.string.phone_service_running_text);
	                mNoti.contentIntent = contentIntent;
	                mNoti.contentView = new RemoteViews(getPackageName(), R.layout.notification);
	                // Shows the time of the latest refresh, and each onStart refreshes it.
	                mNoti.contentView.setTextViewText(R.id.nofication_text3, DateFormat.getTimeFormat(this).format(new Date()));
				}
                break;
            case Common.NEW_VIP_MESSAGE_NOTIFY:
                final Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent1 = PendingIntent.getActivity(this, 0, intent1, 0);
                mNoti.icon = R.drawable.vipmessage_notify;
                mNoti.tickerText = getString(R.string.vip_message_notify);
                mNoti.defaults = Notification.DEFAULT_SOUND;
                mNoti.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.vip_message_notify), contentIntent1);
                break;
            case Common.NEW_SPAM_MESSAGE_NOTIFY:
                final Intent intent2 = new Intent(this, SpamLogActivity.class);
                // The extra tells SpamLogActivity which notice opened it; spam messages and
                // rejected calls both open this activity.
                intent2.putExtra("notification", Common.NEW_SPAM_MESSAGE_NOTIFY);
                intent2.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent2 = PendingIntent.getActivity(this, 0, intent2, 0);
                mNoti.icon = R.drawable.spammessage_notify;
                mNoti.tickerText = getString(R.string.spam_message_notify);
                mNoti.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.spam_message_notify), contentIntent2);
                break;
            
            case Common.NEW_VIP_CALL_NOTIFY:
            	final Intent intent0 = new Intent(this, MainActivity.class);
                intent0.putExtra("notification", Common.NEW_VIP_CALL_NOTIFY);
                intent0.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent0 = PendingIntent.getActivity(this, 0, intent0, 0);
                mNoti.icon = R.drawable.vip_call_notify;
                mNoti.tickerText = getString(R.string.vip_call_notify);
                mNoti.defaults = Notification.DEFAULT_SOUND;
                mNoti.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.vip_call_notify), contentIntent0);
            	break;
            case Common.NEW_REJECT_CALL_NOTIFY:
                final Intent intent3 = new Intent(this, SpamLogActivity.class);
                intent3.putExtra("notification", Common.NEW_REJECT_CALL_NOTIFY);
                intent3.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent3 = PendingIntent.getActivity(this, 0, intent3, 0);
                mNoti.icon = R.drawable.reject_call_notify;
                mNoti.tickerText = getString(R.string.spam_call_notify);
                mNoti.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.spam_call_notify), contentIntent3);
                break;
            case Common.CALL_HARASSMENT_NOTIFY:
            	final Intent intent4 = new Intent(this, CallHarassmentActivity.class);
            	boolean b = false;
            	// Looks for the number among the values of each map in the shared list, so a
            	// number that is already there is not added a second time.
            	for (int i =0; i < Common.callHarassmentList.size(); i++) {
					HashMap<String, String> map = Common.callHarassmentList.get(i);
					if(map.containsValue(harassmentPhone)) {
						b = true;
						break;
					}
				}
            	if(!b) {
            		HashMap<String, String> map1 = new HashMap<String, String>();
                	// The number is also used as the display name, because no contact lookup is
                	// done here.
                	String contactsContractName = harassmentPhone;
                	map1.put("contactsContractName", contactsContractName);
                	map1.put("contactsContractPhone", harassmentPhone);
                	Common.callHarassmentList.add(map1);
            	}
            	intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	PendingIntent contentIntent4 = PendingIntent.getActivity(this, 0, intent4, 0);
            	mNoti.icon = R.drawable.app_lite_icon;
            	mNoti.tickerText = getString(R.string.call_harassment_notify);
            	mNoti.defaults = Notification.DEFAULT_SOUND;
            	mNoti.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.call_harassment_notify), contentIntent4);
            	break;
        }

        mgr.notify(type, mNoti);
    }

    /**
     * Reaches the hidden telephony interface through reflection; the missed-call notice is cancelled
     * through TelecomManager, which holds that call now. It then marks the new missed calls in the
     * call log as seen so the notice does not come back.
     */
    void clearSystemNotification() {
        ITelephony it = null;
        TelephonyManager tManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
        Class<TelephonyManager> c = TelephonyManager.class;   
        Method getITelephonyMethod = null;
        try {
            getITelephonyMethod = c.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            it = (ITelephony)getITelephonyMethod.invoke(tManager, (Object[])null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        	
        try {  
            ((TelecomManager) getSystemService(TELECOM_SERVICE)).cancelMissedCallsNotification();
            // With MISSED_TYPE equal to 3, the filter becomes "type=3 AND new=1"; setting new to 0
            // marks only unseen missed calls as seen, and any exception, for example a missing
            // permission, is swallowed.
            StringBuilder where = new StringBuilder();   
            where.append(android.provider.CallLog.Calls.TYPE).append("=").append(android.provider.CallLog.Calls.MISSED_TYPE);   
            where.append(" AND new=1");   
            ContentValues values = new ContentValues(1);   
            values.put("new", "0");   
            getContentResolver().update(android.provider.CallLog.Calls.CONTENT_URI, values, where.toString(), null);   
        } catch(Exception localException) { }   
    }   
    
    //////Common//////
    //return true if the message was recorded as a VIP or spam message
    boolean processSMSData(int person, String address, String messageBody, long date, int type, int lat, int lng) {
    	System.out.println("processSMSData2");
        if (address.length() > 0) {
            String addrString = address;
            String infoString = getNameFromContacts(address);
            // List lookups use the last nine characters while the log stores the full address; for
            // example "0012345678901" is checked as "345678901".
            if (address.length() > 9) {
                addrString = address.substring(address.length() - 9, address.length());
            }

            //VIP message take precedence, rejecting out of intercept message
            if (mDb.isNumberInUseList(addrString, Common.VIP_LIST, 1, 1)) {
                Common.TData smsData = new Common.TData();
                smsData.mStringValue_1 = infoString;
                smsData.mStringValue_2 = address;
                smsData.mStringValue_3 = messageBody;
                smsData.mIntValue_1 = Common.LOG_VIP_MESSAGE;
                // Incoming type gives the incoming VIP code; any other type, including sent
                // messages from the observer, is logged as outgoing.
                smsData.mIntValue_2 = (type == CallLog.Calls.INCOMING_TYPE) ? Common.LOG_VIP_INCOMING_MESSAGE : Common.LOG_VIP_OUTGOING_MESSAGE;
                smsData.mIntValue_3 = 0;
                // Only VIP rows store a thread id; spam rows leave that field unset.
                smsData.mIntValue_4 = mDb.getMessageThreadId(address);
                smsData.mDate = date;
                mDb.insertData("UserLogTable", smsData);

                if (type == CallLog.Calls.INCOMING_TYPE) {
                    //Notify the user and tell him who was the information
                    setNotifyType(Common.NEW_VIP_MESSAGE_NOTIFY);
                }

                //vip information, A message returns true
                return true;
            } else if (type == CallLog.Calls.INCOMING_TYPE) {
                boolean bMsgSpam = false;
                //NoneContactsSMS take precedence, filtering information with SMS
                if (mDb.getOptionsIntData("MessageSpamType") == Common.MESSAGE_PROFILE_REJECT_UNKNOW && type == CallLog.Calls.INCOMING_TYPE && "".equals(infoString)) {
                    bMsgSpam = true;
                    //Whether the whitelist
                    if (mDb.getOptionsIntData("MessageSpamBlackWhite") > 0 && mDb.isNumberInUseList(addrString, Common.WHITE_LIST, 0, 1))
                        bMsgSpam = false;
			 // A true location check forces spam even after a whitelist exemption; messages from
			 // the outgoing path always pass 0 and 0.
			 if(Tools.isEnabledLocation(lat, lng)){
			 	bMsgSpam= true;
			 }
                    //Filter short message
                } else if (mDb.getOptionsIntData("MessageSpamFilter") > 0 && mSpamCharacter.isSpamMessage(messageBody)) {
                    bMsgSpam = true;
                    if (mDb.getOptionsIntData("MessageSpamBlackWhite") > 0 && mDb.isNumberInUseList(addrString, Common.WHITE_LIST, 0, 1))
                        bMsgSpam = false;
                    if (Tools.isEnabledLocation(lat, lng)) {
                        bMsgSpam = true;
                    }
                } else if (mDb.getOptionsIntData("MessageSpamBlackWhite") > 0 && mDb.isNumberInUseList(addrString, Common.BLACK_LIST, 0, 1)) { //BlackList take lowest priority
                    bMsgSpam = true;
                }

                if (bMsgSpam) {
                    Common.TData smsData = new Common.TData();
                    smsData.mStringValue_1 = infoString;
                    smsData.mStringValue_2 = address;
                    smsData.mStringValue_3 = messageBody;
                    smsData.mIntValue_1 = Common.LOG_SPAM_MESSAGE;
                    // Spam rows use LOG_SPAM_MESSAGE for both the start type and the log type.
                    smsData.mIntValue_2 = Common.LOG_SPAM_MESSAGE;
                    smsData.mIntValue_3 = 0;
                    smsData.mDate = date;
                    mDb.insertData("UserLogTable", smsData);
                    setNotifyType(Common.NEW_SPAM_MESSAGE_NOTIFY);

                    //Spam SMS returns true
                    return true;
                }
            }
        }

        // Reached for an empty address, a non-VIP outgoing message, or an incoming message that
        // was not judged spam.
        return false;
    }
}
