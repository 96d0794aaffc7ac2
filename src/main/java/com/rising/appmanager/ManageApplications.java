package com.rising.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.base.file.StorageUtils;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app manager's lists: installed user or system apps, apps in phone storage or on the SD card,
 * and (scanApks, in the background) the APK files on the storage volumes.
 */
public class ManageApplications {

	private final Context context;
	private final AppScanCallback callback;
	private volatile boolean running = true;

	public ManageApplications(Context context, AppScanCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** Scans the storage volumes for APK files in the background: all folders, or only the top two levels. */
	public void scanApks(final boolean allFolders, final Context context) {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String root : StorageUtils.getStorageVolumes(context)) {
					scan(new File(root), allFolders ? Integer.MAX_VALUE : 1);
				}
				callback.onApkScanned(null);
			}
		}, "ApkScan").start();
	}

	/** false stops the APK scan. */
	public void setRunning(boolean running) {
		this.running = running;
	}

	private void scan(File dir, int depth) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length && running; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				if (!file.getName().startsWith(".") && depth > 0) {
					scan(file, depth - 1);
				}
			} else if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
				ApkInfo apk = readApk(file);
				if (apk != null) {
					callback.onApkScanned(apk);
				}
			}
		}
	}

	private ApkInfo readApk(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		info.applicationInfo.sourceDir = file.getPath();
		info.applicationInfo.publicSourceDir = file.getPath();
		ApkInfo apk = new ApkInfo();
		apk.packageName = info.packageName;
		apk.versionName = info.versionName;
		apk.filePath = file.getPath();
		apk.size = file.length();
		apk.appName = info.applicationInfo.loadLabel(pm).toString();
		apk.icon = info.applicationInfo.loadIcon(pm);
		return apk;
	}

	/** The installed user apps, or the system apps. */
	public static List<AppData> getApps(Context context, ManageApplications$AppType type) {
		List<AppData> apps = new ArrayList<AppData>();
		for (ApplicationInfo info : installed(context)) {
			boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (system == (type == ManageApplications$AppType.System)) {
				apps.add(toAppData(context, info, system ? 1 : 0));
			}
		}
		return apps;
	}

	/** The user apps installed in phone storage (appFlag 1). */
	public static List<AppData> getPhoneApps(Context context) {
		return byLocation(context, false);
	}

	/** The user apps installed on the SD card (appFlag 0). */
	public static List<AppData> getSdcardApps(Context context) {
		return byLocation(context, true);
	}

	/** The phone's API level. */
	public static int getCurrentLevel() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * The API level from which the SD card may be emulated on the phone's own storage (Honeycomb),
	 * where moving an app there gains no space.
	 */
	public static int getRequiredLevel() {
		return 11;
	}

	/** The system moves an app between phone and SD card from its details screen, opened here. */
	public static void moveApp(Context context, String packageName) {
		PhoneInfo.openAppSettings(context, packageName);
	}

	private static List<AppData> byLocation(Context context, boolean sdcard) {
		List<AppData> apps = new ArrayList<AppData>();
		for (ApplicationInfo info : installed(context)) {
			boolean onSdcard = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && onSdcard == sdcard) {
				apps.add(toAppData(context, info, onSdcard ? 0 : 1));
			}
		}
		return apps;
	}

	private static List<ApplicationInfo> installed(Context context) {
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if (!info.packageName.equals(context.getPackageName())) {
				apps.add(info);
			}
		}
		return apps;
	}

	private static AppData toAppData(Context context, ApplicationInfo info, int flag) {
		AppData app = new AppData();
		app.packageName = info.packageName;
		app.appName = info.loadLabel(context.getPackageManager()).toString();
		app.sourceDir = info.sourceDir;
		app.appFlag = flag;
		app.dataSize = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
		app.installSize = SizeUtils.formatFileSize(app.dataSize);
		app.icon = info.loadIcon(context.getPackageManager());
		try {
			app.versionName = context.getPackageManager().getPackageInfo(info.packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			app.versionName = "";
		}
		return app;
	}
}
