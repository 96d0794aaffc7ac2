/*
 * Static helpers for a phone security app. They read device state through PackageManager,
 * ActivityManager, StatFs and /proc/meminfo, and they wrap common actions such as killing or
 * uninstalling a package, dialing, messaging, toggling radios and copying or deleting files.
 * Results come back in the TData family, whose generic int and string slots mean different things
 * depending on which method filled them. getRunningApp chains the other queries in order:
 * processes are grouped by shared package, services and tasks tag those processes, and
 * installed-app records then name each group. Apart from constants, the only shared mutable state
 * is the static callHarassmentList.
 */
package project.rising.Function;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import project.rising.R;
import project.rising.util.Tools;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class Common {

	/**
	 * Notification IDs used when a notification is posted. They are compared by value, so each
	 * kind should keep a distinct number among the notifications it is posted alongside.
	 */
	public static final int SERVICES_SCANING_INSTALLED_NOTIFY = 1006;
	public static final int SERVICES_SCANING_INSTALLED_DANGER_NOTIFY = 1008;
	public static final int SERVICES_SCANING_INSTALLED_SAFE_NOTIFY = 1007;
	public static final int SERVICES_RUNNING_NOTIFY = 1005;
	public static final int CALL_HARASSMENT_NOTIFY = 1010;
	public static final int GPRS_HAVE_FLUE_OVER = 1009;
	
	/********************* parameters for received intent *******************/
	public static final String VIRUS_NAME = "virus_name";
	public static final String INSTALL_NAME = "install_name";
	public static final String VIRUS_PATH = "virus_path";
	
	/**
	 * A time span in milliseconds if used with System.currentTimeMillis-style clocks; 3000 is
	 * three seconds.
	 */
	public static final long CALL_HARASSMENT = 3000;

	/**
	 * Button identifiers are compared by value; the four values 0 to 3 are distinct.
	 */
	public static final int KILL_ALL_BUTTON = 0;
	public static final int KILL_SELECT_BUTTON = 1;
	public static final int FILTER_APP_BUTTON = 2;
	public static final int BATTERY_CONSUME_BUTTON = 3;

	/********************* install type ******************/
	public static final String APK_INSTALL_TYPE = "application/vnd.android.package-archive";

	/********************* trash cleaner parameter *******************/
	public static final int TASK = 100;
	/**
	 * TASK (100) has two jobs: it caps how many entries getRunningTasks and getRunningServices
	 * return, and it is also the tag written into mIntValue_2 by getRunningApp. SERVICE (101) is
	 * the other tag used there.
	 */
	public static final int SERVICE = 101;
	public static final int APP = 102;
	public static final int MEMORY = 103;

	/********************* get app's type **********************/
	public static class TGetAppType {
		public static final int GET_THIRD_APP = 0;
		public static final int GET_RUNNING_APP = 1;
		public static final int GET_ALL_APP = 2;
	}

	/********************* account security variable *******************/
	public static final int PASSWORD_MAX_LEN = 8;
	/**
	 * ENCRYPTED and DECRYPTED are flag values 1 and 0, and ENCRYPT_FOLDER and ENCRYPT_FILE select
	 * the target kind with 0 and 1.
	 */
	public static final int ENCRYPTED = 1;
	public static final int DECRYPTED = 0;
	public static final String UNINSTALL_NOTIFICATION = "rising_uninstall";
	public static final String UNINSTALL_NOTIFY_FLAG = "uninstall_flag";
	public static final String SECURITY_OPTIONS = "security_options";
	public static final int ENCRYPT_FOLDER = 0;
	public static final int ENCRYPT_FILE = 1;

	/********************* phone book variable *******************/
	public static final int KValidPhoneNumberLen = 9;
	/**
	 * suffix, serialFile and serialDir are path pieces to be concatenated, and charSet names the
	 * encoding for text written with them.
	 */
	public static final String suffix = ".RAD";
	public static final String serialFile = "IDL";
	public static final String serialDir = "/.data/";
	public static final String charSet = "utf-8";
	public static final String channels = "rising_en";
	public static final String channelsCode = "rising_en";
	public static final String PASSWORD = "password";
	public static final String[] PEOPLE_PROJECTION = new String[] {"_id", "primary_phone", "type", "number",
						"label", "name"};

	/** contacts contract information **/
	public static final String contactsContractName = "contactsContractName";
	public static final String contactsContractPhone = "contactsContractPhone";

	/****************** virus database variable ***************/
	public static final int VIRUSDB_CHECKSUM_LENGTH = 4;
	/**
	 * Byte lengths for reading virus database headers and records; readIntFromStrem reads at most
	 * 4 bytes, which matches the 4-byte checksum and record-type fields.
	 */
	public static final int VIRUSDB_RECORD_CHECKSUM_LENGTH = 4;
	public static final int VIRUSDB_HEADER_LENGTH = 22;
	public static final int VIRUSDB_RECORD_CHECKSUM_ARRAY_LENGTH = 16;
	public static final int VIRUSDB_RECORD_OFFSET_NUMBER = 4;
	public static final int VIRUSINFO_HEADER_LENGTH = 24;
	public static final int VIRUSINFO_RECORDTYPE_LENGTH = 4;

	/** ****************call profile type **************** */
	public static final int CALL_PROFILE_REJECT_UNKNOW = 0;
	public static final int CALL_PROFILE_REJECT_BL = 1;
	public static final int CALL_PROFILE_ONLY_WL = 2;
	public static final int CALL_PROFILE_REJECT_ALL = 3;

	/** ****************call state type **************** */
	public static final int CALL_POWER_OFF = 1;
	public static final int CALL_OUT_OF_SERVICE = 2;
	public static final int CALL_BUSY = 0;

	
	
	/** ****************Filter Spam Log type **************** */
	public static final int LOG_VIP_CALL = 1000;
	/**
	 * Log type codes: calls are in the 1000s and messages in the 2000s.
	 */
	public static final int LOG_SPAM_CALL = 1002;
	public static final int LOG_SPAM_REJECT_CALL = 1010;
	public static final int LOG_VIP_MESSAGE = 2000;
	public static final int LOG_SPAM_MESSAGE = 2001;
	
	/** ****************Message profile type **************** */
	public static final int MESSAGE_PROFILE_RECEIVING_ALL = 0;
	public static final int MESSAGE_PROFILE_REJECT_UNKNOW = 1;
	
	/** ****************notification type **************** */
	public static final int NEW_VIP_MESSAGE_NOTIFY = 1001;
	/**
	 * The notification IDs are chained: VIP message 1001, spam message 1002, VIP call 1003, reject
	 * call 1004.
	 */
	public static final int NEW_SPAM_MESSAGE_NOTIFY = NEW_VIP_MESSAGE_NOTIFY + 1;
	public static final int NEW_VIP_CALL_NOTIFY = NEW_SPAM_MESSAGE_NOTIFY + 1;
	public static final int NEW_REJECT_CALL_NOTIFY = NEW_VIP_CALL_NOTIFY + 1;
	/**
	 * LOG_VIP_INCOMING_CALL is 1004 + 7 = 1011, so outgoing is 1012 and missed is 1013.
	 */
	public static final int LOG_VIP_INCOMING_CALL = NEW_REJECT_CALL_NOTIFY + 7;

	
	public static final int LOG_VIP_OUTGOING_CALL = LOG_VIP_INCOMING_CALL + 1;

	public static final int LOG_VIP_MISSED_CALL = LOG_VIP_OUTGOING_CALL + 1;
	/**
	 * 1011 + 999 = 2010 for a VIP outgoing message, and 2011 for an incoming one, which places
	 * them in the 2000s message range.
	 */
	public static final int LOG_VIP_OUTGOING_MESSAGE = LOG_VIP_INCOMING_CALL + 999;

	public static final int LOG_VIP_INCOMING_MESSAGE = LOG_VIP_OUTGOING_MESSAGE + 1;

	/** ****************receive broadcast notification **************** */
	public static final String NOTIFICATION = "notification";
	public static final int WHITE_LIST = 0;
	public static final int BLACK_LIST = 1;
	public static final int VIP_LIST = 2;
	public static final int NORMAL_PROFILE = 4;

	public static final String FOUND = "found";

	public static final String SDK = "2.2";

	public static final String EN = "en";

	public static final String CN = "cn";

	public static final String JA = "ja";

	public static final String versionFileDir = "/data/project.rising/";

	public static final String versionFileName = "AntiVirus.apk";

	public static final int versionCode = 10002;

	public static final String CLOUNDY_ERROR = "CLOUNDY_ERROR";

	public static final String harassmentPhone = "harassmentPhone";

	public static final String lat = "lat";

	public static final String lng = "lng";

	/**
	 * A single static list shared by every user of the class. It lives as long as the process and
	 * starts empty, and ArrayList adds no locking of its own.
	 */
	public static final ArrayList<HashMap<String, String>> callHarassmentList = new ArrayList<HashMap<String, String>>();

	/**
	 * Describes one detection; mVirusType separates a hit found in a running process from one
	 * found in a file.
	 */
	public static class TVirusInfo {
		public static enum TVirusType {
			EProcessType, EFileType
		}

		public String mVirusName;// 病毒名称
		public String mSourceName;// 原始描述文件名称
		public TVirusType mVirusType;
	}

	/**
	 * The integer options use 0 and 1 (and 2 for the spam filter) as listed beside each field.
	 */
	public static class TOptionsData {
		public String mPassword;// 密码
		public int mRingBackTone;// 本地电话无法接通回拨音设置 0：关闭，1：打开
		public int mAutoStart;// 开机启动 0：关闭，1：打开
		public int mFiterSpam;// 过滤骚扰设置0:黑名单，1：所有，2：关闭
		public int mCallProfile;// 电话策略
		public int mMessageProfile;// 消息策略
		public String mVersion;// 版本号
	}

	/**
	 * phone number struct
	 */
	public static class TPhoneNumber {
		/* person' name */
		public String mName;
		/* person‘ phone number */
		public String mPhone;
		/* phone number type */
		public int mType;
	}

	/**
	 * user security variable,using in eat screen,support:folder or file
	 */
	public static class TPersonSelect {
		/* Phone list which people select */
		public String[] mPhoneArray;
		/* folder's name or file's directory and file's name */
		public String mName;
		/* current file or folder's status: encrypted or decrypted */
		public String mRev;
	}

	/**
	 * generic data holder; only mIntValue_1 and mStringValue_1 are parceled
	 */
	public static class TData implements Parcelable {
		/**
		 * createFromParcel must read in exactly the order writeToParcel writes: first the int,
		 * then the string. After a round trip every other field is left at its default (0, 0L or
		 * null).
		 */
		public static final Parcelable.Creator<TData> CREATOR = new Parcelable.Creator<TData>() {
			@Override
			public TData createFromParcel(Parcel source) {
				TData cus = new TData();
				cus.mIntValue_1 = source.readInt();
				cus.mStringValue_1 = source.readString();
				return cus;
			}

			@Override
			public TData[] newArray(int size) {
				return new TData[size];
			}
		};
		/**
		 * The meaning of each generic slot depends on the producer. getInstalledApps puts
		 * versionCode in mIntValue_1 and the system flag in mIntValue_4. getCurrentRunningTask
		 * puts the task id in mIntValue_1, getCurrentRunningServices the pid. getRunningApp uses
		 * mIntValue_2 as a TASK or SERVICE tag, and getProcessRAM adds PSS into mIntValue_3.
		 */
		public int mIntValue_1;// mTaskNumber ,mUid
		public int mIntValue_2;// mActiveSince
		public int mIntValue_3;// mPkgSize,mTotalMemory
		public int mIntValue_4;// mCodeSize,mRecovery
		public long mDate;
		public String mStringValue_1;// mTopActivityPackage, mApkDir
		public String mStringValue_2;// mBaseActivityPackage, FolderEncrypList
										// name
		public String mStringValue_3;// mActivityDiscription, File name
		public Bitmap bitmap;
		public int mId;

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order here is the contract that CREATOR.createFromParcel depends on; adding a
		 * field means adding it to both in the same position.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mIntValue_1);
			dest.writeString(mStringValue_1);
		}
	}

	/**
	 * get current system time
	 */
	public static String getCurrentTime() {
		// A new SimpleDateFormat is created per call, with the default locale and time zone. For
		// example, 0 ms formats as "1970-01-01 00:00:00" only when the zone is UTC.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Same format as the no-argument version, but for a caller-supplied epoch-millisecond value.
	 */
	public static String getCurrentTime(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(date);
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * get current phone SDK version
	 */
	public static int getPhoneSDKVersion() {
		// Build.VERSION.SDK is a string; a non-numeric value would make the Integer constructor
		// throw NumberFormatException.
		return new Integer(Build.VERSION.SDK).intValue();
	}

	/**
	 * get available Internal Memory
	 */
	public static long getAvailableInternalMemorySize() {
		// The result is in bytes for the data partition, where apps are installed.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both StatFs values are ints but are stored in longs before multiplying, so a large
		// partition does not overflow int. For example, 250000 blocks × 4096 bytes =
		// 1,024,000,000.
		return availableBlocks * blockSize;
	}

	/**
	 * get total Internal Memory
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * get total External Memory
	 */
	public static long getTotalExternalMemorySize() {
		// Returns 0 when external storage is not mounted, so 0 means either "absent" or "empty".
		long lInfo = 0;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			lInfo = totalBlocks * blockSize;
		}
		return lInfo;
	}

	/**
	 * whether use of external Memory
	 */
	public static boolean externalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts; read-only or shared states report false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * get available External Memory
	 */
	public static long getAvailableExternalMemorySize() {
		// Same rule as the total size: 0 when external storage is not mounted.
		long lInfo = 0;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			lInfo = availableBlocks * blockSize;
		}
		return lInfo;
	}

	/**
	 * get all Apps info which has been installed in main memory
	 */
	public static ArrayList<TData2> getInstalledApps(Context context,
			boolean getSysPackages) {
		// Each call queries the PackageManager afresh and loads every label and icon, so the cost
		// grows with the number of installed packages.
		ArrayList<TData2> res = new ArrayList<TData2>();
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo appInfo = p.applicationInfo;
			// With getSysPackages false, packages carrying FLAG_SYSTEM are skipped, leaving only
			// user-installed apps.
			if (!getSysPackages && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			TData2 newInfo = new TData2();
			newInfo.mStringValue_1 = appInfo.loadLabel(context.getPackageManager()).toString();
			newInfo.mStringValue_2 = appInfo.packageName;
			newInfo.mStringValue_3 = p.versionName;
			newInfo.mIntValue_1 = p.versionCode;
			newInfo.mIcon = appInfo.loadIcon(context.getPackageManager());
			// Fill pattern shared by the app-record builders: _1 label, _2 package name, _3
			// versionName, mIntValue_1 versionCode, mIcon icon, and mIntValue_4 set to 1 for a
			// system app or 0 otherwise.
			newInfo.mIntValue_4 = (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ? 0 : 1);
			res.add(newInfo);

		}

		return res;
	}
	
	/**
	 * Same as the two-argument version, but it also drops the package named packageName; that
	 * argument must not be null because equals is called on it.
	 */
	public static ArrayList<TData2> getInstalledApps(Context context,
			boolean getSysPackages, String packageName) {
		ArrayList<TData2> res = new ArrayList<TData2>(); 
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo appInfo = p.applicationInfo;
			// The exclusion is tested before the system filter, so the named package is dropped
			// whether or not it is a system app.
			if (packageName.equals(appInfo.packageName)) {
				continue;
			}
			if (!getSysPackages && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			TData2 newInfo = new TData2();
			newInfo.mStringValue_1 = appInfo.loadLabel(
					context.getPackageManager()).toString();
			newInfo.mStringValue_2 = appInfo.packageName;
			newInfo.mStringValue_3 = p.versionName;
			newInfo.mIntValue_1 = p.versionCode;
			newInfo.mIcon = appInfo.loadIcon(context.getPackageManager());
			newInfo.mIntValue_4 = (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ? 0
					: 1);
			res.add(newInfo);
		}

		return res;
	}

	/**
	 * get apps'count which has been installed in main memory
	 */
	public static int getInstalledAppsCount(Context context,
			boolean getSysPackages) {
		// With getSysPackages true the answer is simply the number of installed packages;
		// otherwise only packages without FLAG_SYSTEM are counted.
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);
		int ret = 0;
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo appInfo = p.applicationInfo;
			// The shortcut fires on the first iteration, so an empty package list still returns 0.
			if (getSysPackages) {
				ret = packs.size();
				break;
			}
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				ret++;
			}
		}

		return ret;
	}

	/**
	 * Returns the record for the first package whose name equals name, filled like
	 * getInstalledApps, or null when none matches.
	 */
	public static TData2 getAppsDetails(Context context, String name) {
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo appInfo = p.applicationInfo;
			if (!appInfo.packageName.equals(name)) {
				continue;
			}

			TData2 newInfo = new TData2();
			newInfo.mStringValue_1 = appInfo.loadLabel(
					context.getPackageManager()).toString();
			newInfo.mStringValue_2 = appInfo.packageName;
			newInfo.mStringValue_3 = p.versionName;
			newInfo.mIntValue_1 = p.versionCode;
			newInfo.mIcon = appInfo.loadIcon(context.getPackageManager());
			newInfo.mIntValue_4 = (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ? 0
					: 1);
			return newInfo;
		}

		return null;
	}

	/**
	 * whether name equals the first string value of any item in the list
	 */
	static boolean stringInArray(String name, List<TData> array) {
		// Linear scan comparing against mStringValue_1 only; name must not be null.
		for (int i = 0; i < array.size(); i++) {
			if (name.equals(array.get(i).mStringValue_1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * get current running tasks
	 */
	public static ArrayList<TData> getCurrentRunningTask(Context context) {

		// At most TASK (100) tasks are returned. Each TData carries the top activity's package in
		// _1, the base activity's package in _2, the description in _3 and the task id in
		// mIntValue_1. Null sources leave the slot null.
		List<ActivityManager.RunningTaskInfo> mRunningTasks = ((ActivityManager) (context
				.getSystemService(Context.ACTIVITY_SERVICE)))
				.getRunningTasks(TASK);

		ArrayList<TData> taskArray = new ArrayList<TData>();
		for (ActivityManager.RunningTaskInfo amTask : mRunningTasks) {

			TData tempData = new TData();

			if (amTask.topActivity != null)
				tempData.mStringValue_1 = amTask.topActivity.getPackageName();
			if (amTask.baseActivity != null)
				tempData.mStringValue_2 = amTask.baseActivity.getPackageName();
			if (amTask.description != null)
				tempData.mStringValue_3 = amTask.description.toString();
			tempData.mIntValue_1 = amTask.id;

			taskArray.add(tempData);
		}

		return taskArray;
	}

	/**
	 * get current running service
	 */
	public static ArrayList<TData> getCurrentRunningServices(Context context) {

		// At most TASK (100) services are returned. Each record carries the process name in _1,
		// the pid in mIntValue_1, the start time in mIntValue_2 and the service's package in _2.
		List<ActivityManager.RunningServiceInfo> mRunningTasks = ((ActivityManager) (context
				.getSystemService(Context.ACTIVITY_SERVICE)))
				.getRunningServices(TASK);

		ArrayList<TData> taskArray = new ArrayList<TData>();
		for (ActivityManager.RunningServiceInfo amTask : mRunningTasks) {

			TData tempData = new TData();
			if (amTask.process != null) {
				tempData.mStringValue_1 = amTask.process;
			}
			tempData.mIntValue_1 = amTask.pid;
			// activeSince is a long in milliseconds; the int cast keeps only its low 32 bits, so
			// values above Integer.MAX_VALUE (about 24.8 days) wrap.
			tempData.mIntValue_2 = (int) amTask.activeSince;

			if (amTask.service != null) {
				tempData.mStringValue_2 = amTask.service.getPackageName();
			}

			taskArray.add(tempData);
		}

		return taskArray;
	}

	/**
	 * get current running process
	 */
	public static ArrayList<TProcessData> getCurrentRunningProcess(
			Context context) {
		// Each TProcessData carries the process name in _1, the pid in mIntValue_1 and the package
		// list in mPkgList. mStringValue_2 and mIntValue_2 stay null and 0 here.
		ActivityManager mActivityManager = ((ActivityManager) (context
				.getSystemService(Context.ACTIVITY_SERVICE)));
		List<ActivityManager.RunningAppProcessInfo> mRunningTasks = mActivityManager
				.getRunningAppProcesses();

		ArrayList<TProcessData> taskArray = new ArrayList<TProcessData>();
		for (ActivityManager.RunningAppProcessInfo amTask : mRunningTasks) {

			TProcessData tempData = new TProcessData();
			if (amTask.processName != null) {
				tempData.mStringValue_1 = amTask.processName;
			}
			tempData.mIntValue_1 = amTask.pid;

			if (amTask.pkgList != null) {
				// The array reference from RunningAppProcessInfo is stored as is.
				tempData.mPkgList = amTask.pkgList;

				for (int i = 0; i < tempData.mPkgList.length; i++) {

				}
			}
			taskArray.add(tempData);
		}

		return taskArray;
	}

	/**
	 * get all running app include: service, task, process
	 */
	public static ArrayList<TRunningApp> getRunningApp(Context context) {
		// The order of steps matters: groups are built first, then services and then tasks fill in
		// each process's package (_2). Only after that can installed apps be matched by package,
		// and groups that found no app name are dropped at the end.
		ArrayList<TRunningApp> retArray = new ArrayList<TRunningApp>();
		ArrayList<TProcessData> processArray = getCurrentRunningProcess(context);
		// Each int[] lists indexes into processArray and ends at the first -1; the inner loop
		// below stops there.
		ArrayList<int[]> assortArray = assortProcessArray(processArray);

		for (int i = 0; i < assortArray.size(); i++) {
			TRunningApp tempData = new TRunningApp();
			for (int j = 0; j < (assortArray.get(i)).length; j++) {
				if (assortArray.get(i)[j] == -1) {
					break;
				}
				tempData.mDataArray.add(processArray
						.get(assortArray.get(i)[j]));
			}
			retArray.add(tempData);
		}

		// A service matches a process when its process name equals the process's name. The process
		// is tagged SERVICE and takes the service's package.
		ArrayList<TData> serviceArray = getCurrentRunningServices(context);
		for (int i = 0; i < serviceArray.size(); i++) {
			for (int j = 0; j < retArray.size(); j++) {
				for (int k = 0; k < retArray.get(j).mDataArray.size(); k++) {
					if (retArray.get(j).mDataArray.get(k).mStringValue_1
							.equals(serviceArray.get(i).mStringValue_1)) {
						retArray.get(j).mDataArray.get(k).mIntValue_2 = SERVICE;
						retArray.get(j).mDataArray.get(k).mStringValue_2 = serviceArray
								.get(i).mStringValue_2;
					}
				}
			}
		}

		// A task matches when its base activity package equals the process name. The TASK tag is
		// applied only if SERVICE is not already set, so SERVICE takes priority, but the package
		// is overwritten either way.
		ArrayList<TData> taskArray = getCurrentRunningTask(context);
		for (int i = 0; i < taskArray.size(); i++) {
			for (int j = 0; j < retArray.size(); j++) {
				for (int k = 0; k < retArray.get(j).mDataArray.size(); k++) {
					if (retArray.get(j).mDataArray.get(k).mStringValue_1
							.equals(taskArray.get(i).mStringValue_2)) {
						if (retArray.get(j).mDataArray.get(k).mIntValue_2 != SERVICE) {
							retArray.get(j).mDataArray.get(k).mIntValue_2 = TASK;
						}
						retArray.get(j).mDataArray.get(k).mStringValue_2 = taskArray
								.get(i).mStringValue_2;
					}
				}
			}
		}

		// A process whose _2 is still null had no service or task match, so it cannot link to an
		// app. If several processes in a group match different apps, the last match wins.
		ArrayList<TData2> installApp = getInstalledApps(context, true);
		for (int i = 0; i < installApp.size(); i++) {
			for (int j = 0; j < retArray.size(); j++) {
				for (int k = 0; k < retArray.get(j).mDataArray.size(); k++) {
					if (installApp.get(i).mStringValue_2 == null
							|| retArray.get(j).mDataArray.get(k).mStringValue_2 == null) {
						continue;
					}
					if (retArray.get(j).mDataArray.get(k).mStringValue_2
							.equals(installApp.get(i).mStringValue_2)) {
						retArray.get(j).mAppName = installApp.get(i).mStringValue_1;
						retArray.get(j).mPackageName = installApp.get(i).mStringValue_2;
						retArray.get(j).mIcon = installApp.get(i).mIcon;
						retArray.get(j).mIsSystemProc = (installApp.get(i).mIntValue_4 > 0);
					}
				}
			}
		}

		// Groups with a null mAppName are left out. A process with no service or task survives
		// only if another process in its group was named.
		ArrayList<TRunningApp> finalArray = new ArrayList<TRunningApp>();
		for (int i = 0; i < retArray.size(); i++) {
			if (null != retArray.get(i).mAppName) {
				finalArray.add(retArray.get(i));
			}
		}
		return finalArray;
	}

	/**
	 * whether two array has same string
	 */
	public static boolean compareStringArray(String[] array1, String[] array2) {
		// True as soon as any element appears in both arrays; either array being empty gives
		// false. Elements of array1 must not be null.
		for (int i = 0; i < array1.length; i++) {
			for (int j = 0; j < array2.length; j++) {
				if (array1[i].equals(array2[j])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * make current running process data to array
	 */
	static ArrayList<int[]> assortProcessArray(
			ArrayList<TProcessData> processArray) {
		// Builds groups of process indexes so that processes sharing a package end up together.
		// For example, with packages {a}, {b} and {a,c} for processes 0, 1 and 2, the result is
		// [0,2,-1,...] and [1,-1,...].
		ArrayList<int[]> tempApp = new ArrayList<int[]>();
		boolean isExist = false;
		for (int i = 0; i < processArray.size(); i++) {
			isExist = false;
			// Process i joins the first group holding any member that shares a package with it,
			// and the search stops there. Groups are never merged afterward.
			for (int k = 0; k < tempApp.size(); k++) {
				for (int j = 0; j < tempApp.get(k).length; j++) {
					if (tempApp.get(k)[j] == -1) {
						break;
					}
					if (compareStringArray(processArray.get(i).mPkgList,
							processArray.get(tempApp.get(k)[j]).mPkgList)) {
						isExist = true;
						// Appends at the first -1 slot. Each group starts with 10 slots and grows when full.
						int validLen = getIntArrayValidLength(tempApp.get(k));
						// Growing doubles the slots (10 to 20) and fills the new tail with -1, so
						// the terminator rule still holds after the copy.
						if (validLen == tempApp.get(k).length) {
							int[] grown = new int[validLen * 2];
							Arrays.fill(grown, -1);
							System.arraycopy(tempApp.get(k), 0, grown, 0, validLen);
							tempApp.set(k, grown);
						}
						tempApp.get(k)[validLen] = i;
						break;
					}
				}
				if (isExist) {
					break;
				}
			}
			if (!isExist) {
				// A new group starts with 10 slots, all -1, and holds i in slot 0.
				int[] tempArrayIdArray = new int[10];
				for (int index = 0; index < tempArrayIdArray.length; index++) {
					tempArrayIdArray[index] = -1;
				}
				tempArrayIdArray[0] = i;
				tempApp.add(tempArrayIdArray);
			}
		}
		return tempApp;
	}

	/**
	 * Returns the index of the first -1, which is the number of used slots. For [5,7,-1,...] that
	 * is 2.
	 */
	public static int getIntArrayValidLength(int[] array) {
		int i = 0;
		for (; i < array.length; i++) {
			if (array[i] == -1) {
				return i;
			}
		}
		// Reaching the end means no -1 was found, and i equals array.length here, so a full array
		// reports its full length (10 for a new group that is full).
		return i == array.length ? array.length : 0;
	}

	/**
	 * get running process
	 */
	public static ArrayList<TData2> getRunningProcess(Context context,
			int choice, String packageName) {
		// A choice of 0 lists only non-system apps, and any other value includes system apps.
		ArrayList<TData2> appArray = getInstalledApps(context, choice != 0);
		ArrayList<TData2> retArray = new ArrayList<TData2>();

		// With choice 1, an app counts as running when its package is a task's top-activity
		// package or a running service's package. Any other choice matches it against each
		// process's package list.
		if (1 == choice) {
			ArrayList<TData> runningTask = getCurrentRunningTask(context);
			ArrayList<TData> runningServices = getCurrentRunningServices(context);
			for (int i = 0; i < appArray.size(); i++) {
				for (int j = 0; j < runningTask.size(); j++) {
					if (appArray.get(i).mStringValue_2.equals(runningTask.get(j).mStringValue_1)) {
						TData2 tempData = new TData2();
						tempData.mStringValue_1 = appArray.get(i).mStringValue_1;
						tempData.mStringValue_2 = appArray.get(i).mStringValue_2;
						tempData.mIcon = appArray.get(i).mIcon;
						tempData.mIntValue_4 = appArray.get(i).mIntValue_4;
						retArray.add(tempData);
					}
				}
			}

			for (int i = 0; i < appArray.size(); i++) {
				for (int j = 0; j < runningServices.size(); j++) {
					if (appArray.get(i).mStringValue_2.equals(runningServices
							.get(j).mStringValue_2)) {
						TData2 tempData = new TData2();
						tempData.mStringValue_1 = appArray.get(i).mStringValue_1;
						tempData.mStringValue_2 = appArray.get(i).mStringValue_2;
						tempData.mIcon = appArray.get(i).mIcon;
						tempData.mIntValue_4 = appArray.get(i).mIntValue_4;
						retArray.add(tempData);
					}
				}
			}
		} else {
			// mPkgList must be non-null for every process, because its length is read directly.
			ArrayList<TProcessData> processArray = getCurrentRunningProcess(context);
			for (int i = 0; i < appArray.size(); i++) {
				for (int j = 0; j < processArray.size(); j++) {
					for (int k = 0; k < processArray.get(j).mPkgList.length; k++) {
						if (appArray.get(i).mStringValue_2
								.equals(processArray.get(j).mPkgList[k])) {
							TData2 tempData = new TData2();
							tempData.mStringValue_1 = appArray.get(i).mStringValue_1;
							tempData.mStringValue_2 = appArray.get(i).mStringValue_2;
							tempData.mIcon = appArray.get(i).mIcon;
							tempData.mIntValue_4 = appArray.get(i).mIntValue_4;
							retArray.add(tempData);
						}
					}
				}
			}
		}

		// Duplicates are removed first by label and then by package. remove(i--) keeps the earlier
		// entry and re-checks the item that slid into slot i. found is cleared after each outer
		// pass.
		boolean found = false;
		/* remove duplicate data,name */
		for (int i = 0; i < retArray.size(); i++) {
			for (int j = 0; j < i; j++) {
				if (retArray.get(i).mStringValue_1.equals(retArray.get(j).mStringValue_1)) {
					retArray.remove(i--);
					found = true;
					break;
				}
			}
			if (found) {
				found = false;
			}
		}

		/* remove duplicate data,apk */
		for (int i = 0; i < retArray.size(); i++) {
			// After this pass each package appears at most once, which is why the single-pass
			// removal of packageName below needs no index adjustment.
			for (int j = 0; j < i; j++) {
				if (retArray.get(i).mStringValue_2.equals(retArray.get(j).mStringValue_2)) {
					retArray.remove(i--);
					found = true;
					break;
				}
			}
			if (found) {
				found = false;
			}
		}

		/* remove the given package */
		for (int i = 0; i < retArray.size(); i++) {
			// packageName is passed to equals as the argument, so a null packageName simply
			// matches nothing.
			if (retArray.get(i).mStringValue_2.equals(packageName)) {
				retArray.remove(i);
			}
		}
		return retArray;
	}
	
	/**
	 * Uses the same matching as getRunningProcess but without removing duplicates, so each match
	 * is counted. An app with both a matching task and a matching service counts 2, and an app
	 * listed in two processes' package lists counts 2.
	 */
	public static int getRunningProcessCount(Context context,
			int choice) {
		ArrayList<TData2> appArray = getInstalledApps(context, choice != 0);
		int runCount = 0;
		if (1 == choice) {
			ArrayList<TData> runningTask = getCurrentRunningTask(context);
			ArrayList<TData> runningServices = getCurrentRunningServices(context);
			for (int i = 0; i < appArray.size(); i++) {
				for (int j = 0; j < runningTask.size(); j++) {
					if (appArray.get(i).mStringValue_2.equals(runningTask.get(j).mStringValue_1)) {
						runCount ++;
					}
				}
			}

			for (int i = 0; i < appArray.size(); i++) {
				for (int j = 0; j < runningServices.size(); j++) {
					if (appArray.get(i).mStringValue_2.equals(runningServices
							.get(j).mStringValue_2)) {
						runCount ++;
					}
				}
			}
		} else {
			ArrayList<TProcessData> processArray = getCurrentRunningProcess(context);
			for (int i = 0; i < appArray.size(); i++) {
				for (int j = 0; j < processArray.size(); j++) {
					for (int k = 0; k < processArray.get(j).mPkgList.length; k++) {
						if (appArray.get(i).mStringValue_2
								.equals(processArray.get(j).mPkgList[k])) {
							runCount ++;
						}
					}
				}
			}
		}

		return runCount;
	}

	/**
	 * One entry from getRunningApp: the app's identity taken from the matched installed package,
	 * plus every process grouped under it.
	 */
	public static class TRunningApp {
		public String mAppName;// 应用程序的名字
		public String mPackageName;// 包名
		public Drawable mIcon;// icon
		public boolean mIsSystemProc;// 是否是系统的
		public ArrayList<TProcessData> mDataArray;// 包含的task，service，进程

		public TRunningApp() {
			mDataArray = new ArrayList<TProcessData>();
		}
	}

	/**
	 * An app record with its icon; getInstalledApps and getRunningProcess fill it.
	 */
	public static class TData2 extends TData {
		public Drawable mIcon;// icon
	}

	/**
	 * A process record; mPkgList holds every package running in that process and drives the
	 * grouping in assortProcessArray.
	 */
	public static class TProcessData extends TData {
		public String[] mPkgList;// 包含该进程的所有包
	}

	/**
	 * Rounds half-up to scale decimal places. Because new BigDecimal(float) uses the exact binary
	 * value, 1.25f (exact in binary) becomes 1.3 at scale 1, while values that are not exact round
	 * from their true stored value.
	 */
	public static float getRuleFloat(float d, int scale) {
		int roundingMode = BigDecimal.ROUND_HALF_UP;
		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(scale, roundingMode);
		d = bd.floatValue();
		return d;
	}

	public static void showMessage(Context context, String promt) {
		// show returns immediately. Both listeners are empty, so either button just dismisses the
		// dialog, which AlertDialog buttons do by default.
		new AlertDialog.Builder(context)
		.setTitle(R.string.warning_title)
		.setMessage(promt)
		.setPositiveButton(
				R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				})
		.setNegativeButton(
				R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				}).show();
	}

	/**
	 * Same non-blocking dialog with a caller-supplied title and only an OK button.
	 */
	public static void showMessage(Context context, String title, String promt) {
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(promt)
		.setPositiveButton(
				R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				})
				.show();
	}

	/**
	 * Assembles up to 4 bytes little-endian. For example, bytes 01 02 00 00 give 0x0201 = 513.
	 * Bytes not filled by the read stay 0. Any exception, including aOffset + aLen exceeding the
	 * 4-byte buffer, is swallowed and yields 0.
	 */
	public static int readIntFromStrem(InputStream aFileStream, int aOffset,
			int aLen) {
		int ret = 0;
		try {
			byte buf[] = new byte[4];
			// The stream position advances by the bytes read, so successive calls walk through the
			// stream in order.
			aFileStream.read(buf, aOffset, aLen);
			for (int i = 0; i < buf.length; i++) {
				ret |= (buf[i] & 0xFF) << (8 * i);
			}
		} catch (Exception e) {

		}
		return ret;
	}

	// 获得手机RAM总大小
	public static long getPhoneRAMSize() {
		// Returns 0 when reading fails with IOException; parsing errors are not caught and
		// propagate.
		long initial_memory = 0;
		try {
			BufferedReader localBufferedReader = new BufferedReader(
					new InputStreamReader(new FileInputStream("/proc/meminfo")), 1000);
			String firstLine = localBufferedReader.readLine();
			localBufferedReader.close();
			// The first line of /proc/meminfo looks like "MemTotal:  1024000 kB". Splitting at ":"
			// and then at " " gives ["1024000", "kB"].
			String sizeBufToks[] = firstLine.split(":")[1].trim().split(" ");
			initial_memory = Long.parseLong(sizeBufToks[0]);
			// A kB unit is scaled to bytes: 1024000 × 1024 = 1,048,576,000.
			if (sizeBufToks[1].equalsIgnoreCase("kB"))
				initial_memory = initial_memory * 1024;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory;
	}

	// 获取可用内存大小
	public static long getAvaildMemory(Context context) {
		// availMem is in bytes, as reported by the system's memory snapshot.
		ActivityManager mActivityManager = ((ActivityManager) (context
				.getSystemService(Context.ACTIVITY_SERVICE)));
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(outInfo);
		return outInfo.availMem;
	}

	// 获取进程使用内存信息
	public static void getProcessRAM(Context context,
			ArrayList<TData2> dataArray) {
		// Adds each matching process's total PSS (in kB) into mIntValue_3 of the corresponding
		// item. The item's mStringValue_2 must hold the package name, which is only equal to the
		// process name for a package's main process.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
				.getRunningAppProcesses();

		// The TreeMap orders pids ascending. Each pid maps to one process name, and several pids
		// may share the same name.
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
			pidMap.put(runningAppProcessInfo.pid,
					runningAppProcessInfo.processName);
		}

		Collection<Integer> keys = pidMap.keySet();

		for (int i=0; i<dataArray.size(); i++) {
			
			for (int key : keys) {
				int pids[] = new int[1];
				pids[0] = key;
				
				String tempName = pidMap.get(key);
				
				if(tempName.equals(dataArray.get(i).mStringValue_2)){

					Debug.MemoryInfo[] memoryInfoArray = activityManager
							.getProcessMemoryInfo(pids);
					for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
						// += accumulates, so callers should start with mIntValue_3 at 0 or the
						// result adds onto the previous value.
						dataArray.get(i).mIntValue_3 += pidMemoryInfo.getTotalPss();
					}
				}
			}
		}
	}


	/**
	 * kill the application
	 */
	public static void killProcess(Context context, String packageName) {
		System.out.println("Tools.getSdkVersion(): " + Tools.getSdkVersion());
		// This compares version strings as text, not as numbers. For example, "2.3" against "2.2"
		// gives a positive result and takes the killBackgroundProcesses path, while "2.1" takes
		// restartPackage.
		if (Common.SDK.compareTo(Tools.getSdkVersion()) <= 0) {
			Tools.killBackgroundProcesses(context,
					packageName);
		} else {
			System.out.println("restartPackage");
			Tools.restartPackage(context, packageName);
		}
	}

	/**
	 * uninstall
	 */
	public static void uninstallApp(Context context, String appName) {
		// ACTION_DELETE with a package: URI opens the system uninstall prompt; removal happens
		// only if the user confirms.
		Uri packageURI = Uri.parse("package:" + appName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	public static void getAppInfo(Activity context, String appName) {
		// Targets the Settings app-details screen by explicit component and passes the package
		// under two extra keys, which different Settings releases read.
		Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
		detailsIntent.setClassName("com.android.settings",
				"com.android.settings.InstalledAppDetails");
		detailsIntent.putExtra("com.android.settings.ApplicationPkgName",
				appName);
		detailsIntent.putExtra("pkg", appName);
		context.startActivity(detailsIntent);
	}
	
	/**
	 * Opens the same Settings component without naming a package.
	 */
	public static void getSettingScreen(Activity context) {
		Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
		detailsIntent.setClassName("com.android.settings",
				"com.android.settings.InstalledAppDetails");
		context.startActivity(detailsIntent);
	}

	/**
	 * start app
	 */
	public static void startApp(Context context, String appName) {
		try {

			// If the package has no launch intent or the start fails, the exception is swallowed
			// and nothing happens.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(appName);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	public static void createShortCut(Context context, TData2 data) {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.mStringValue_1);
		// The "duplicate" extra set to false asks the launcher not to add a second shortcut with
		// the same name.
		shortcutIntent.putExtra("duplicate", false);

		// Uses the package's launch intent. ".Main", a class name relative to the package, is used
		// only when the package has no launch intent.
		Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(data.mStringValue_2);
		if (intent2 == null) {
			intent2 = new Intent();
			intent2.setComponent(new ComponentName(data.mStringValue_2, ".Main"));
		}

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
		context.sendBroadcast(shortcutIntent);
	}

	public static PackageStats getPackageStats(Context ctx, String pkgName) {
		PackageStats ps = null;
		try {
			// Loads the Settings package with its code so that its internal classes can be reached
			// by reflection below.
			Context mmsCtx = ctx.createPackageContext(
					"com.android.settings", Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			Class<?> maClass = Class.forName(
					"com.android.settings.ManageApplications", true,
					mmsCtx.getClassLoader());
			// The ManageApplications instance is given a PackageManager and a Handler through its
			// private fields before SizeObserver uses it.
			Object maObject = maClass.newInstance();
			Field mPmField = maClass.getDeclaredField("mPm");
			mPmField.setAccessible(true);
			mPmField.set(maObject, mmsCtx.getPackageManager());
			Field mHandlerField = maClass.getDeclaredField("mHandler");
			mHandlerField.setAccessible(true);
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread with a Looper. The size result arrives later as a message with what == 1.
			mHandlerField.set(maObject, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 1) {
						PackageStats parcelable = msg.getData().getParcelable("ApplicationPackageStats");
						Log.i("a", "eeee");
					}
				}
				
			});
			Class<?> sizeObserverClass = Class.forName(
					"com.android.settings.ManageApplications$SizeObserver",
					true, mmsCtx.getClassLoader());
			// Takes the first declared constructor and calls it with (maObject, 1). The argument
			// order must match that constructor's parameters.
			Constructor<?> sizeObserverConstructor = sizeObserverClass
					.getDeclaredConstructors()[0];
			sizeObserverConstructor.setAccessible(true);
			Object soObject = sizeObserverConstructor
					.newInstance(maObject, 1);
			/*
			 * public void invokeGetSize(String pkgName, CountDownLatch
			 * doneSignal)
			 */
			Method invokeGetSize = sizeObserverClass.getMethod(
					"invokeGetSize", String.class, CountDownLatch.class);
			// The fresh CountDownLatch(1) is not awaited here; the size request completes on its
			// own and reports through the Handler. Each listed reflective failure is printed and
			// swallowed.
			invokeGetSize.invoke(soObject, pkgName,
					new CountDownLatch(1));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return ps;
	}
	
	/**
	 * Disables Wi-Fi only when it is on, so a call while it is off does nothing.
	 */
	public static void closeWifi(Context context)
	{
		WifiManager wifiManager = (WifiManager) context
		.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}
	/**
	 * get WifiState
	 */
	public static boolean getWifiState(Context context)
	{
		// Reports whether Wi-Fi is enabled at call time.
		WifiManager wifiManager = (WifiManager) context
		.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled() ;
	
	}
	/**
	 * @category Close the  BlueTeeth
	 */
	public static void closeBlueTeeth()
	{
		try{
			// getDefaultAdapter returns null on a device without Bluetooth. The resulting
			// exception is caught and logged, so the call does nothing there.
			BluetoothAdapter 	mAdapter = BluetoothAdapter.getDefaultAdapter();  
			
			if(mAdapter.isEnabled())
				mAdapter.disable();
		}
		catch (Exception e) {
			Log.i("Get err", e.toString());
		}
	}
	
	/**
	 * @category get bluetooth stat
	 * @return bluetooth is open return True or return False
	 */
	public static boolean getBlueTeethState()
	{
		try{
			// false is returned both when Bluetooth is off and when the adapter cannot be reached.
			BluetoothAdapter 	mAdapter = BluetoothAdapter.getDefaultAdapter();  
			return mAdapter.isEnabled() ;			
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * open message center to reply the phone number
	 */
	public static void replyMessage(Activity activity, String phone) {
		try {
			// Intent.setType clears the data URI set here, so the "address" extra is what carries
			// the number to the messaging app.
			Uri smsToUri = Uri.parse("smsto:" + phone);
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			sendIntent.putExtra("address", phone);
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);
		} catch (Exception e) {
			Log.i("Error", e.toString());
		}
	}
	
	/**
	 * open message center to forward the message
	 */
	public static void forwardMessage(Activity activity, String message) {
		try {
			// Opens the messaging app with only the body filled in, leaving the recipient for the
			// user to choose.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", message);
			sendIntent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sendIntent);
		} catch (Exception e) {
			Log.i("Error", e.toString());
		}
	}
	
	/**
	 * @category make a call
	 */
	public static void makeCall(Activity activity, String phoneNumber)
	{
		try {
			// ACTION_CALL dials immediately without a confirmation screen and needs the CALL_PHONE
			// permission. Failures are logged, not thrown.
			Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + phoneNumber));
			activity.startActivity(myIntentDial);
		} catch (Exception e) {
			Log.i("Error", e.toString());
		}
	}
	/**
	 * add message to sys
	 */
	public static void insertSMSToSys(Context context, String address,String body, long date){
		// Writes a message into the system SMS store. The date is the caller's epoch milliseconds
		// stored as text.
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", String.valueOf(date));
		// read 0 marks the message unread, status -1 means no delivery status, and type 1 places
		// it in the inbox.
		values.put("read", 0);
		values.put("status", -1);
		values.put("type", 1);
		values.put("body", body);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}
	
	/**
	 * 创建文件夹
	 * 
	 * @param folderPath
	 *            文件夹路径及名称
	 * @return boolean
	 */
	public static boolean createNewFolder(String folderPath)
	{
		boolean bFlag = true;

		File file = new File(folderPath);
		// mkdir creates one level only; it returns false when the parent is missing or the folder
		// already exists.
		bFlag = file.mkdir();

		return (bFlag);
	}

	/**
	 * 删除sd卡下的文件夹
	 * 
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	public static boolean delSDDir(String folderPath)
	{
		boolean bFlag = true;

		File dir = new File(folderPath);
		// Delegates to delDir, with the same rules on missing paths and files.
		bFlag = delDir(dir);

		return (bFlag);
	}

	/**
	 * 递归删除文件夹
	 * 
	 * @param dir
	 *            将要删除的文件目录
	 */
	public static boolean delDir(File dir)
	{
		boolean bFlag = false;

		// Returns false for a null or missing path; a plain file is deleted and that result is
		// returned.
		if (dir == null || !dir.exists())
		{
			return false;
		}
		if (dir.isFile())
		{
			bFlag = dir.delete();
			return (bFlag); 
		}
		// Children are removed depth first: files directly, and subdirectories through recursion,
		// before the directory itself is deleted.
		for (File file : dir.listFiles())
		{
			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				bFlag = delDir(file); // 递规的方式删除文件夹
			}
		}
		// The directory's own delete result is not checked, so a directory path that existed
		// reports true.
		dir.delete();// 删除目录本身
		bFlag = true;

		return (bFlag);
	}

	/**
	 * 删除指定文件
	 * 
	 * @param file
	 *            指定的文件
	 */
	public static boolean delFile(File file)
	{
		boolean bFlag = false;

		// Refuses directories. For anything else it returns File.delete's result, which is false
		// for a missing file.
		if (file.isDirectory())
		{
			return false;
		}
		else
		{
			bFlag = file.delete();
			System.out.println("delete: " + bFlag);
		}
		return bFlag;
	}

	/**
	 * 删除sd卡下指定文件
	 * 
	 * @param destFileName
	 *            指定绝对路径的文件名
	 */
	public static boolean delSDFile(String destFileName)
	{
		boolean bFlag = false;

		File file = new File(destFileName);
		// Returns false for a missing path or a directory; otherwise it calls delete and reports
		// true.
		if (file == null || !file.exists() || file.isDirectory())
		{
			return false;
		}
		file.delete();
		bFlag = true;

		return (bFlag);
	}

	/**
	 * 重命名sd卡下的文件
	 * 
	 * @param srcFileName
	 *            源文件名
	 * @param destFileName
	 *            目标文件名
	 * @return boolean
	 */
	public static boolean renameSDFile(String srcFileName, String destFileName)
	{
		boolean bFlag = false;

		File fileSrcFileName = new File(srcFileName);
		File fileDestFileName = new File(destFileName);
		// An existing destination is never overwritten; renameTo itself can also fail, for example
		// when moving across file systems.
		if (fileDestFileName.exists())
		{
			return false;
		}
		bFlag = fileSrcFileName.renameTo(fileDestFileName);

		return (bFlag);
	}

	/**
	 * 将sd卡下的文件拷贝到指定的文件
	 * 
	 * @param srcFileName
	 *            源文件名
	 * @param destFileName
	 *            目标文件名
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean copySDFileTo(String srcFileName, String destFileName)
			throws IOException
	{
		boolean bFlag = false;

		File srcFile = new File(srcFileName);
		File destFile = new File(destFileName);
		// Thin string wrapper; copyFileTo decides the result and may throw IOException.
		bFlag = copyFileTo(srcFile, destFile);

		return (bFlag);
	}

	/**
	 * 将sd卡下制定的文件夹拷贝到指定的文件夹 (包含子文件)
	 * 
	 * @param srcDirName
	 * @param desDirName
	 */
	public static boolean copySDFilesTo(String srcDirName, String desDirName)
			throws IOException
	{
		boolean bFlag = false;

		File srcDir = new File(srcDirName); // 需要拷贝的源目录
		File desDir = new File(desDirName); // 目标源目录
		// Thin string wrapper around copyFilesTo.
		bFlag = copyFilesTo(srcDir, desDir);

		return (bFlag);
	}

	/**
	 * 将sd卡下指定文件到另外一个位置
	 * 
	 * @param srcFileName
	 * @param desFileName
	 */
	public static boolean moveSDFileTo(String srcFileName, String desFileName)
			throws IOException
	{
		boolean bFlag = false;

		File srcFile = new File(srcFileName);
		File desFile = new File(desFileName); // 目标目录
		// The second argument is the destination file path, not a directory, because copyFileTo
		// refuses directories.
		bFlag = moveFileTo(srcFile, desFile);

		return (bFlag);
	}

	/**
	 * 将sd卡下的文件目录移动到另外一个目录
	 * 
	 * @param srcDirName
	 * @param desFileName
	 */
	public static boolean moveSDFilesTo(String srcDirName, String desFileName)
			throws IOException
	{
		boolean bFlag = false;

		File srcDir = new File(srcDirName);
		File desFile = new File(desFileName); // 目标目录
		// Thin string wrapper around moveFilesTo.
		bFlag = moveFilesTo(srcDir, desFile);

		return (bFlag);
	}

	/**
	 * 将文件拷贝到指定的文件
	 * 
	 * @param srcFile
	 * @param destFile
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean copyFileTo(File srcFile, File destFile)
			throws IOException
	{
		// 源或目标是目录时不拷贝
		if (srcFile.isDirectory() || destFile.isDirectory())
		{
			return false;
		}
		FileInputStream fis = new FileInputStream(srcFile);
		try
		{
			FileOutputStream fos = new FileOutputStream(destFile);
			try
			{
				// Copies in 1024-byte chunks until read returns -1. An existing destination file
				// is truncated and overwritten.
				byte[] buf = new byte[1024];

				while (true)
				{
					int readLen = fis.read(buf);
					if (readLen != -1)
					{
						fos.write(buf, 0, readLen);
					}
					else
					{
						break;
					}
				}

				fos.flush();
			}
			finally
			{
				// The nested finally blocks close the output stream, then the input stream, even
				// if the copy throws. A missing source throws FileNotFoundException before any
				// output is opened.
				fos.close();
			}
		}
		finally
		{
			fis.close();
		}

		return (true);
	}

	/**
	 * 将文件夹下的所有文件(包含子目录)拷贝到指定的文件夹
	 * 
	 * @param srcDir
	 * @param destDir
	 *            目标文件夹
	 */
	public static boolean copyFilesTo(File srcDir, File destDir)
			throws IOException
	{
		if (!srcDir.isDirectory())
		{
			return false;// 判断是否是目录
		}
		// mkdir creates only the last level, so the destination's parent must already exist.
		if (!destDir.exists() && !destDir.mkdir())
		{
			return false;// 目标目录不存在且无法创建
		}
		File[] srcFiles = srcDir.listFiles();
		for (int i = 0; i < srcFiles.length; i++)
		{
			if (srcFiles[i].isFile())
			{
				// 获得目标文件
				File destFile = new File(destDir.getPath() + File.separator
						+ srcFiles[i].getName());
				// Results of the child copies are not checked; the method reports true once every
				// entry has been visited.
				copyFileTo(srcFiles[i], destFile);
			}
			else if (srcFiles[i].isDirectory())
			{
				File theDestDir = new File(destDir.getPath() + File.separator
						+ srcFiles[i].getName());
				copyFilesTo(srcFiles[i], theDestDir);
			}
		}

		return (true);
	}

	/**
	 * 将文件转移到指定的目录
	 * 
	 * @param srcFile
	 * @param destDir
	 * @return
	 * @throws IOException
	 */
	public static boolean moveFileTo(File srcFile, File destDir)
			throws IOException
	{
		// The move is a copy followed by deletion of the source. If the copy returns false, the
		// source is kept.
		boolean bFlag = copyFileTo(srcFile, destDir);
		if (!bFlag)
		{
			return false;
		}
		else
		{
			// The source's delete result does not affect the returned true.
			delFile(srcFile);
		}

		return true;
	}

	/**
	 * 将文件夹的下的所有文件(包含子文件)移动到指定的文件夹中
	 * 
	 * @param srcDir
	 * @param destDir
	 * @return
	 */
	public static boolean moveFilesTo(File srcDir, File destDir)
			throws IOException
	{
		if (!srcDir.isDirectory())
		{
			return false;
		}
		if (!destDir.exists() && !destDir.mkdir())
		{
			return false;
		}
		// A destination that exists as a plain file stops the move before anything is touched.
		if (!destDir.isDirectory())
		{
			return false;
		}
		File[] srcDirFiles = srcDir.listFiles();
		boolean bFlag = true;
		for (int i = 0; i < srcDirFiles.length; i++)
		{
			if (srcDirFiles[i].isFile())
			{
				// Each file goes to a destination with the same name inside destDir; one failed
				// file marks the whole move false but does not stop the loop.
				File oneDestFile = new File(destDir.getPath() + File.separator
						+ srcDirFiles[i].getName());
				// 移动文件
				if (moveFileTo(srcDirFiles[i], oneDestFile))
				{
					delFile(srcDirFiles[i]);
				}
				else
				{
					bFlag = false;
				}
			}
			else if (srcDirFiles[i].isDirectory())
			{
				File oneDestFile = new File(destDir.getPath() + File.separator
						+ srcDirFiles[i].getName());
				// 移动目录
				if (moveFilesTo(srcDirFiles[i], oneDestFile))
				{
					// A subdirectory's source is removed only after its recursive move fully
					// succeeded.
					delDir(srcDirFiles[i]);
				}
				else
				{
					bFlag = false;
				}
			}
		}
		// Runs only when every child has been moved, so the source tree is removed as a whole at the
		// end.
		if (bFlag)
		{
			delDir(srcDir);
		}

		return (bFlag);
	}
	
	}
