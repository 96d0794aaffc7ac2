/*
 * Decides on each timer tick whether the foreground app must be locked, and hands its package name
 * to the registered AppLockListener. Storage and preferences are built lazily by setListener,
 * reached through execute, and must exist before methods that read them. onStateChanged drives the
 * cycle: 1024 stops ticks and moves the timer window forward, 512 re-checks the lock type and
 * resumes ticks, and 128 and 256 reload home packages. Timed modes 2 to 5 store a yyyyMMddHHmmss
 * stamp; once it passes, the visible status becomes 1.
 */
package com.module.function.applock;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.phonestate.PhoneEventListener;
import com.module.base.registry.ListenerRegistry;
import com.module.base.timer.TaskCallback;
import com.module.function.applock.storage.AppLockPreferences;
import com.module.function.applock.storage.AppLockStorage;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import project.rising.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 应用加锁Moudle */
public class AppLockService extends ModuleService implements TaskCallback,
		PhoneEventListener {

	private Context context;

	private PackageManager packageManager;

	private ArrayList<String> homePackages = new ArrayList<String>();

	private ActivityManager activityManager;

	private AppLockStorage lockStore;
	
	private AppLockPreferences settings;
	
	/**
	 * Last foreground package seen outside this app. A package equal to it is not locked again, so
	 * a locked app triggers once until another app comes to the front.
	 */
	private String lastPackage;

	/**
	 * Gates onTick: cleared by state 1024, set again by 512.
	 */
	private boolean lockEnabled = true;
	
	private SimpleDateFormat dateFormat;

	private AppLockListener listener6;

	public AppLockService(Context ctx) {
		super(ctx);
		context = ctx;
		packageManager = context.getPackageManager();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Fixed-width digits make string compareTo on two stamps follow time order, which
		// checkAutoStart relies on.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
	}

	/**
	 * Returns null when locking is off, this app is in front, the app is not locked, or it equals
	 * lastPackage. Types 1 to 5 also need setAppStatus above 0.
	 */
	private String getPackageToLock(Context context) {
		String result = null;
		
		if (settings.isAppLockEnabled()) {
			String pkgName = PhoneInfo.getForegroundPackage(this.context);
			if (!context.getPackageName().equals(pkgName)) {
				if (!TextUtils.isEmpty(pkgName) && lockStore.isAppLocked2(pkgName)) {
					switch (settings.getAppLockType()) {
					
					case 0:
						if (!pkgName.equals(lastPackage)) {
							result = pkgName;
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						// Besides setAppStatus, checkAutoStart and updateTimerWindow also set this
						// status to 1.
						if (settings.getAppLockVisible() > 0 && !pkgName.equals(lastPackage)) {
							result = pkgName;
						}
						break;
					}
				}
				// Recorded for every foreground app other than this one, locked or not.
				if(!pkgName.equals(context.getPackageName())){
					lastPackage = pkgName;
				}
			}
		}
		return result;
	}

	/**
	 * Parses a stamp, adds minutes with Calendar so that hour and day carry over, then reformats.
	 * A stamp ending 235830 plus 2 minutes becomes one ending 000030 on the next day. An
	 * unparsable stamp gives an empty string.
	 */
	private String addMinutes(String date, int minutes) {
		Date theTime = new Date();
		String _time = "";
		try {
			theTime = dateFormat.parse(date);
		} catch (ParseException e) {
			return _time;
		}
		Calendar cl = Calendar.getInstance();
		cl.setTime(theTime);
		cl.add(Calendar.MINUTE, minutes);
		Date beforeTime = cl.getTime();
		_time = dateFormat.format(beforeTime);
		return _time;
	}

	/**
	 * Nothing is shown unless a listener is set, yet getPackageToLock still updates lastPackage.
	 */
	private void lockCurrentApp() {
		String pkg = getPackageToLock(context);
		if (pkg != null) {
			if (listener6 != null) {
				listener6.onForegroundPackage(pkg);
				Logger.logError("start_screen-cucesss", "---"+context);
			}
		}
	}

	private List<String> loadHomePackages() {
		// Cleared first so entries from earlier calls do not accumulate; each activity answering
		// the home intent adds its package.
		homePackages.clear();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				0);
		for (int i = 0; i < list.size(); i++) {
			String pkg = list.get(i).activityInfo.packageName;
			homePackages.add(pkg);
		}
		return homePackages;
	}

	/** 按加锁类型检查是否应进入锁定状态 */
	private void checkAutoStart(){
		if (settings.isAppLockEnabled()) {
			String nowDate = dateFormat.format(new Date());
			String typeDate = settings.getAppLockTypeDate();
			// A missing stamp counts as now, so timed types lock at once.
			if(typeDate == null || "".equals(typeDate)){
				typeDate = nowDate;
			}
			boolean isLock = false;
			switch (settings.getAppLockType()) {
			case 0:
				break;
			case 1:
				isLock = true;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				// Lock once the stored stamp is reached. With the same date, a now ending 120500
				// against a stamp ending 121000 stays unlocked for five more minutes.
				isLock = nowDate.compareTo(typeDate) >= 0;
				break;
			default:
				break;
			}
			if (isLock) {
				setAppStatus(1);// 设置成应该锁定状态
			}
		}
	}
	/** 按加锁类型更新下次锁定时间 */
	private void updateTimerWindow(){
		if (settings.isAppLockEnabled()) {
			String nowDate = dateFormat.format(new Date());
			boolean updateTime = false;
			int addMinutes = 0;
			switch (settings.getAppLockType()) {
			case 0:
			case 1:
				// No break: types 0 and 1 set status 1 and fall into case 2, so they also store a
				// stamp one minute ahead.
				setAppStatus(1);// 设置成应该锁定状态
			case 2:
				updateTime = true;
				addMinutes = 1;
				break;
			case 3:
				updateTime = true;
				addMinutes = 2;
				break;
			case 4:
				updateTime = true;
				addMinutes = 5;
				break;
			case 5:
				updateTime = true;
				addMinutes = 10;
				break;
			default:
				break;
			}
			// For example, type 4 stores now plus 5 minutes. If the stamp fails to parse, an empty
			// string is stored, which checkAutoStart treats as now.
			if (updateTime) {
				settings.setAppLockTypeDate(addMinutes(
						nowDate, addMinutes));
			}
		}

	}

	public void saveType(int mode) {
		settings.setSpaceUsed(mode);
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		// Each store is created and registered once; an exception is printed and leaves the
		// missing one null.
		try {
			if (lockStore == null) {
				lockStore = new AppLockStorage("AppLockTable", listener);
				listener.addListener(lockStore);
			}
			if (settings == null) {
				settings = new AppLockPreferences(listener);
				listener.addListener(settings);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLockListener(AppLockListener listener) {
		this.listener6 = listener;
	}

	@Override
	public void dispatch(ServiceHost host) {
		host.onEvent(0, 1, this);
	}

	public void setPassword(String packageName) {
		settings.setPassword(packageName);
	}

	public void setLockEnabled(boolean enabled) {
		settings.setAppLock(enabled);
	}

	@Override
	public void execute(Object... objects) {
		// Runs only while a store is missing. The last ListenerRegistry among the arguments
		// replaces the inherited listener; otherwise its current value is used.
		if (lockStore == null || settings == null) {
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof ListenerRegistry) {
					listener = (ListenerRegistry) objects[i];
				}
			}
			setListener(listener);
		}
	}

	@Override
	public boolean onStateChanged(int what, Object obj) {
		if (128 == what || 256 == what) {
			loadHomePackages();
		} else if (1024 ==  what) {
			updateTimerWindow();
			lockEnabled = false;
		} else if (512 == what) {
			checkAutoStart();
			// Clearing lastPackage for non-zero types lets the app already in front be locked on
			// the next tick; type 0 keeps it exempt.
			if(settings.getAppLockType() != 0){
				lastPackage = "";
			}
			lockEnabled = true; 
		}
		return false;
	}

	/**
	 * Checks the lock for a package and type pair, while the tick path uses isAppLocked2 with the
	 * package only.
	 */
	public boolean isAppLocked(String packageName, int type) {
		return lockStore.hasAppLock(packageName, type);
	}

	@Override
	public String[] getPermissions() {
		return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE };
	}

	@Override
	public void onTick() {
		if (lockEnabled) {
			lockCurrentApp();
		}
	}

	public long lockApp(String appPackage, int lockType) {
		return lockStore.insertAppLock(appPackage, lockType);
	}
	
	public void setSpaceFlag(int state){
		settings.setSpace2Switch(state);
	}
	
	public void setBackupPassword(String package1){
		settings.setPassword2(package1);
	}

	/**
	 * Returns false while locking is off, even if rows exist; the cursor is closed after counting.
	 */
	public boolean hasLockedApps() {
		boolean ret = false;
		if(settings.isAppLockEnabled()){
			Cursor cursor = lockStore.queryAll();
			if (cursor != null) {
				ret = cursor.getCount() != 0;
				cursor.close();
			}
		}
		return ret;
	}

	public int getSpaceId() {
		// Reads the value stored by saveType.
		return settings.getSpaceUsed();
	}

	public long unlockApp(String appPackage, int lockType) {
		return lockStore.deleteAppLock(appPackage, lockType);
	}
	
	/**
	 * Types 1 to 5 need this visible flag above 0 before getPackageToLock returns a package.
	 */
	public void setAppStatus(int state) {
		settings.setAppLockVisible(state);
	}

	public String getPassword() {
		// Reads the value stored by setPassword.
		return settings.getPassword();
	}

	public int getAppStatus() {
		return settings.getAppLockVisible();
	}

	public void setLockMode(int type) {
		settings.setAppLockType(type);
	}

	public String getBackupPassword(){
		// Reads the value stored by setBackupPassword.
		return settings.getPassword2();
	}
	
	public int getPatternType(){
		// Reads the value stored by setSpaceFlag.
		return settings.getSpace2Switch();
	}
	
	public int getLockSetting(){
		return settings.getPasswordVibrate();
	}

	public boolean isEnabled() {
		return settings.isAppLockEnabled();
	}

	public int getLockMode() {
		return settings.getAppLockType();
	}
}
