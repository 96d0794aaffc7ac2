package com.module.function.antilost;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.module.base.file.FileUtils;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.registry.ListenerRegistry;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.antilost.storage.AntTheftPrefs;
import com.module.function.antilost.storage.AntTheftStorage;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.monitor.EventHandler;
import com.module.function.monitor.EventRecord;

import java.util.List;

import project.rising.log.Logger;

/**
 * Anti-theft: keeps the emergency contacts (type 1) and trusted SIM cards (type 2), watches the
 * SIM at start, and carries out the commands that arrive by SMS. A command is
 * {@code rising@<password>@<parts>@<account>-<password>}, parts joined by '#':
 * {@code backup-<mask>} (contacts 1, SMS 2, call log 4, handed to the AlarmListener),
 * {@code clear-<mask>} (the same and the SD card 8, wiped here) and {@code location}. It is obeyed
 * only while anti-theft is on and when the password is the account's; each part only while its
 * switch is on. Results go to the ReportListener, which sends them back by SMS.
 */
public class AntiLostService extends ModuleService {

	private static final String COMMAND_WORD = "rising";

	private Context context;
	private AntTheftStorage storage;
	private AntTheftPrefs prefs;
	private AlarmListener alarmListener;
	private ReportListener reportListener;
	private String sender;

	private final EventHandler commandHandler = new EventHandler() {
		{
			eventMask = 0x2020;
			priority = 1;
		}

		@Override
		public int handle(int event, Object data) {
			EventRecord record = (EventRecord) data;
			return onMessage(record.number, record.body) ? 3 : 0;
		}
	};

	public AntiLostService(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		try {
			storage = new AntTheftStorage(AntTheftStorage.AntiTheftTable, listener);
			listener.addListener(storage);
			prefs = new AntTheftPrefs(listener);
			listener.addListener(prefs);
		} catch (Exception e) {
			Logger.logError(name, "setListener " + e);
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
		host.onEvent(0, 0, commandHandler);
	}

	@Override
	public void execute(Object... parameters) {
		for (Object parameter : parameters) {
			if (storage == null && parameter instanceof ListenerRegistry) {
				setListener((ListenerRegistry) parameter);
			}
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.RECEIVE_SMS", "android.permission.SEND_SMS",
				"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.WRITE_CONTACTS", "android.permission.WRITE_SMS",
				"android.permission.WRITE_CALL_LOG", "android.permission.WRITE_EXTERNAL_STORAGE" };
	}

	public void setAlarmListener(AlarmListener listener) {
		alarmListener = listener;
	}

	public void setReportListener(ReportListener listener) {
		reportListener = listener;
	}

	/**
	 * Carries out a command SMS; false when the message is no command, the password is wrong or
	 * anti-theft is off.
	 */
	boolean onMessage(String number, String body) {
		String[] parts = body == null ? new String[0] : body.trim().split("@", -1);
		if (parts.length != 4 || !COMMAND_WORD.equals(parts[0]) || !isEnabled()) {
			return false;
		}
		String password = prefs.getCloundyPwd();
		if (TextUtils.isEmpty(password) || !password.equals(parts[1])) {
			return false;
		}
		sender = number;
		for (String part : parts[2].split("#")) {
			String[] event = part.split("-");
			int mask = event.length > 1 && TextUtils.isDigitsOnly(event[1]) && event[1].length() > 0
					? Integer.parseInt(event[1]) : 0;
			if (AntilostCommon.eventNames[0].equals(event[0]) && isBackupEnabled()) {
				if (alarmListener != null) {
					alarmListener.onCommand(mask, number, null);
				}
			} else if (AntilostCommon.eventNames[1].equals(event[0]) && isClearEnabled()) {
				clear(mask);
				report(1001, number, String.valueOf(mask));
			} else if (AntilostCommon.eventNames[2].equals(event[0]) && isLocationEnabled()) {
				reportLocation(number);
			}
		}
		return true;
	}

	private void clear(int mask) {
		ContentResolver resolver = context.getContentResolver();
		if ((mask & 1) != 0) {
			resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		}
		if ((mask & 2) != 0) {
			resolver.delete(Uri.parse("content://sms"), null, null);
		}
		if ((mask & 4) != 0) {
			resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
		}
		if ((mask & 8) != 0) {
			FileUtils.clearDirectory(Environment.getExternalStorageDirectory().getPath());
		}
	}

	private void reportLocation(String number) {
		Location location = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			Logger.logError(name, "location " + e);
		}
		if (location == null) {
			report(1003, number, null);
			return;
		}
		if (reportListener != null) {
			reportListener.onLocation((long) (location.getLongitude() * 1E6), (long) (location.getLatitude() * 1E6));
		}
		report(1004, number, location.getLongitude() + "&&&" + location.getLatitude());
	}

	private void report(int type, String number, String result) {
		if (reportListener != null && !TextUtils.isEmpty(number)) {
			reportListener.onReport(type, number, result);
		}
	}

	/** Run at each start of the daemon: a SIM that is not trusted is told to the set number. */
	public void onPowerOn() {
		if (isEnabled() && isLockEnabled() && hasSimChanged()) {
			report(1006, getContactNumber(), PhoneInfo.getSubscriberId2(context));
		}
	}

	/** True when a SIM is in and the trusted list, not empty, does not hold it. */
	public boolean hasSimChanged() {
		String sim = PhoneInfo.getSubscriberId2(context);
		List<AntTheftInfo> trusted = getClearRecords();
		if (TextUtils.isEmpty(sim) || trusted.isEmpty()) {
			return false;
		}
		for (AntTheftInfo info : trusted) {
			if (sim.equals(info.number)) {
				return false;
			}
		}
		return true;
	}

	/** Tells the account's phone that anti-theft was logged in on this phone, and its SIM. */
	public void sendLoginSms(String phone) {
		report(1005, phone, PhoneInfo.getSubscriberId2(context));
	}

	/** The phone that sent the last command obeyed. */
	public String getSender() {
		return sender;
	}

	public boolean isEmergencyNumber(String number) {
		return number != null && storage.getEmergencyNumbers().contains(number);
	}

	public boolean isEnabled() {
		return prefs.isSwitchOn();
	}

	public void setEnabled(boolean enabled) {
		prefs.setSwitch(enabled);
	}

	/** The SIM-change alarm. */
	public boolean isLockEnabled() {
		return prefs.isCardSwitchOn();
	}

	public void setLockEnabled(boolean enabled) {
		prefs.setCardSwitch(enabled);
	}

	public boolean isClearEnabled() {
		return prefs.isClearState();
	}

	public void setClearEnabled(boolean enabled) {
		prefs.setClearState(enabled);
	}

	public boolean isBackupEnabled() {
		return prefs.isBackupState();
	}

	public void setBackupEnabled(boolean enabled) {
		prefs.setBackupState(enabled);
	}

	public boolean isLocationEnabled() {
		return prefs.isLocationState();
	}

	public void setLocationEnabled(boolean enabled) {
		prefs.setLocationState(enabled);
	}

	/** The emergency-contact screen's switch, shown from isLocationEnabled. */
	public void setTrackingEnabled(boolean enabled) {
		setLocationEnabled(enabled);
	}

	/** The number told when the SIM changes. */
	public String getContactNumber() {
		return prefs.getCardSwitchStr();
	}

	public void setContactNumber(String number) {
		prefs.setCardSwitchStr(number);
	}

	public long saveRecord(AntTheftInfo info) {
		return storage.addInfo(info);
	}

	public int deleteRecords(long[] ids) {
		return storage.removeByIds(ids);
	}

	/** The emergency contacts. */
	public List<AntTheftInfo> getBackupRecords() {
		return storage.getInfosByType(1);
	}

	/** The trusted SIM cards (their subscriber ids). */
	public List<AntTheftInfo> getClearRecords() {
		return storage.getInfosByType(2);
	}

	/** The numbers offered as the lost phone's on the assist screen: the emergency contacts. */
	public List<AntTheftInfo> getLockRecords() {
		return storage.getInfosByType(1);
	}
}
