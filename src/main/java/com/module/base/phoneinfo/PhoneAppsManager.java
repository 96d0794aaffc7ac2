/*
 * Wraps Android package and activity manager queries: listing installed packages and applications,
 * finding packages by label, boot-permission holders, launcher favorites, browsers and home
 * activities, and starting install, uninstall or browser intents. It also builds AppEntry lists by
 * joining installed AppItems with running tasks, services or processes, then lets callers add
 * memory use to those entries with fillMemoryUsage. Static helpers need only a Context, while
 * instance methods hand `this` to each AppEntry and to the FreeStorageObserver. Storage is freed
 * by calling a PackageManager method through reflection.
 */
package com.module.base.phoneinfo;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PhoneAppsManager {

	/**
	 * Public, mutable MIME strings that can be passed as the mimeType argument of
	 * resolveFileHandler.
	 */
	public static String MIME_WORD = "application/msword";

	public static String MIME_ZIP = "application/zip";

	public static String MIME_AUDIO = "audio/*";

	public static String MIME_VIDEO = "video/*";

	public PhoneHelper helper;

	/**
	 * Passes no flags, so optional PackageInfo arrays such as activities or services are left
	 * unfilled.
	 */
	public static List<PackageInfo> getInstalledPackages2(Context c)
	{
		PackageManager pm = c.getPackageManager();
		List<PackageInfo> infos = pm.getInstalledPackages(0);

		return infos;
	}

	/**
	 * Also asks for GET_UNINSTALLED_PACKAGES and compares each package's loaded label to the
	 * wanted labels by exact, case-sensitive equality. The inner break adds a package at most
	 * once, even when its label appears several times in labels.
	 */
	public static List<PackageInfo> getPackagesByLabel(Context c, List<String> labels)
	{
		PackageManager pm = c.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		List<android.content.pm.PackageInfo> result = new ArrayList<PackageInfo>();
		for (int i = 0; i < packages.size(); i++)
		{
			PackageInfo pi = packages.get(i);
			String label = (String) pi.applicationInfo.loadLabel(pm);
			for (String l : labels)
			{
				char[] cs = l.toCharArray();
				String newlabel = new String(cs);
				if (label.equals(newlabel)) {
					result.add(pi);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Uses the fixed id 999, so each call replaces this app's earlier notification. The title is
	 * the calling app's own label and the text is the url. FLAG_AUTO_CANCEL removes it once it is
	 * tapped.
	 */
	public static void showNotification(Context context, String url, int iconId)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification mNotification = new Notification();

		PendingIntent pendingintent = null;
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent viewIntent = createViewIntent(context, url);
		// createViewIntent returns null when no browser resolves, and PendingIntent.getActivity
		// still needs an intent to wrap.
		if (viewIntent == null) viewIntent = new Intent();
		pendingintent = PendingIntent.getActivity(context, 0, viewIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		mNotification.tickerText = "Notify";
		mNotification.icon = iconId;
		PackageManager pm = context.getPackageManager();

		String name_current = (String) context.getApplicationInfo().loadLabel(pm);
		mNotification.setLatestEventInfo(context, name_current, url, pendingintent);
		nm.notify(999, mNotification);
	}

	/**
	 * Delegates straight to restartPackage2 with only the context and package name.
	 */
	public static void restartAppWithFlag(Context context, String packageName, boolean keepService)
	{
		restartPackage2(context, packageName);
	}

	/**
	 * Returns true whenever restartPackage2 returns without throwing.
	 */
	public static boolean restartApp(Context context, String packageName)
	{
		restartAppWithFlag(context, packageName, false);
		return true;
	}

	private static boolean hasFavoriteTitle(Context context, String title, String processName)
	{
		final String uriFavoriteStr = "content://" + processName + ".settings/favorites?notify=true";
		final Uri uriFavorite = Uri.parse(uriFavoriteStr);
		Cursor csTitles = context.getContentResolver().query(uriFavorite, // URI
				null, // projection,
				"title" + "=?", // selection
				new String[] { title }, null);
		if (csTitles != null)
		{
			if (csTitles.getCount() > 0)
			{
				csTitles.close();
				return true;
			}
			else
			{
				csTitles.close();
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	public static List<ApplicationInfo> getInstalledApplications2(Context c)
	{
		PackageManager pm = c.getPackageManager();

		List<ApplicationInfo> packageInfos = pm.getInstalledApplications(0);

		return packageInfos;
	}

	/**
	 * Calls ActivityManager.restartPackage on the named package and returns nothing.
	 */
	public static void restartPackage2(Context c, String packageName)
	{
		ActivityManager am = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);
		// 重启 （清除后台进程）
		am.restartPackage(packageName);

	}

	public static void installApk(Context c, String filename)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filename), "application/vnd.android.package-archive");
		c.startActivity(intent);
	}

	/**
	 * Opens the system uninstall prompt through a package: URI, for example
	 * "package:com.example.app".
	 */
	public static void uninstallPackage(Context c, String packageName)
	{
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		c.startActivity(uninstallIntent);
	}

	/**
	 * When the package is not installed, prints the stack trace and returns null.
	 */
	public static ApplicationInfo getAppInfo(Context c, String pkgName)
	{
		ApplicationInfo info = null;
		PackageManager pm = c.getPackageManager();
		try
		{
			info = pm.getApplicationInfo(pkgName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Looks for activities that VIEW a file: URI with an empty path and the given MIME type.
	 * Returns the first entry of the list or null when none match, so the pick follows the list
	 * order, not any user default.
	 */
	public static ResolveInfo resolveFileHandler(Context c, String mimeType)
	{
		ResolveInfo ri = null;

		PackageManager pm = c.getPackageManager();
		Intent it = new Intent(Intent.ACTION_VIEW);

		it.setDataAndType(Uri.fromParts("file", "", null), mimeType);
		List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.GET_ACTIVITIES);
		if (list.size() > 0)
		{
			ri = list.get(0);
		}

		return ri;
	}

	/**
	 * Aims the VIEW intent explicitly at the browser activity that was found, so no chooser is
	 * shown.
	 */
	private static Intent createViewIntent(Context context, String url)
	{
		ActivityInfo info = getDefaultBrowser(context);

		Intent viewIntent = null;

		// Stays null when no browser is found. showNotification then uses an empty intent
		// instead.
		if (info != null)
		{
			viewIntent = new Intent();
			viewIntent.setAction(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(url));
			viewIntent.setClassName(info.packageName, info.name);

			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return viewIntent;
	}

	/**
	 * Keeps each installed application whose package has been granted RECEIVE_BOOT_COMPLETED. The
	 * check is by package name through PackageManager.checkPermission.
	 */
	public static List<ApplicationInfo> getBootApps(Context c)
	{
		PackageManager pm = c.getPackageManager();
		List<ApplicationInfo> containers = getInstalledApplications2(c);
		List<ApplicationInfo> result = new ArrayList<ApplicationInfo>();

		for (int i = 0; i < containers.size(); i++)
		{

			ApplicationInfo ai = containers.get(i);
			// 是否有开机启动的权限
			if (pm.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, ai.packageName) == PackageManager.PERMISSION_GRANTED)
			{
				result.add(ai);
			}
		}

		return result;
	}

	public static ActivityInfo findDefaultBrowser(Context context)
	{
		ActivityInfo defaultBrowser = null;

		Intent it = new Intent(Intent.ACTION_VIEW);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse("http://");
		it.setDataAndType(uri, null);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.GET_RESOLVED_FILTER);
		if (list.size() > 0)
		{
			ResolveInfo ri = list.get(0);

			defaultBrowser = ri.activityInfo;
			String pkg = defaultBrowser.packageName;
			String cls = defaultBrowser.name;
		}

		// android.intent.action.VIEW data=http://
		// android.intent.category.DEFAULT
		// android.intent.category.BROWSABLE

		return defaultBrowser;
	}

	/**
	 * Finds the running launcher process, then keeps each installed package whose label is a
	 * favorite title in that launcher's provider. This runs one provider query per installed
	 * package. Returns null, not an empty list, when no launcher process is found.
	 */
	public static List<PackageInfo> getLauncherPackages(Context c)
	{
		List<PackageInfo> result = null;
		final String LAUNCHER_PROCESS_NAME = getLauncherProcessName(c);

		if (LAUNCHER_PROCESS_NAME == null)
		{
			return null;
		}
		// com.android.launcherx
		
		PackageManager pm = c.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		result = new ArrayList<PackageInfo>();
		for (int i = 0; i < packages.size(); i++)
		{
			PackageInfo pi = packages.get(i);
			String label = (String) pi.applicationInfo.loadLabel(pm);
			if (hasFavoriteTitle(c, label, LAUNCHER_PROCESS_NAME))
			{
				result.add(pi);
				continue;
			}
		}
		return result;
	}

	/**
	 * Returns the first running process whose name contains both "launcher" and "android". For
	 * example, "com.android.launcher" matches, and "android.process.acore" fails the "launcher"
	 * test. Returns null when no process matches.
	 */
	private static String getLauncherProcessName(Context c)
	{
		String result = null;

		ActivityManager am = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo pi : apps)
		{
			// android.process.acore
			// com.android.launcher
			// com.android.launcherx
			String processName = pi.processName;
			if (!processName.contains("launcher")) continue;

			if (!processName.contains("android")) continue;

			result = processName;
			break;

		}

		return result;
	}

	/**
	 * Returns findDefaultBrowser's result unchanged, null included.
	 */
	private static ActivityInfo getDefaultBrowser(Context c)
	{
		ActivityInfo result = null;

		ActivityInfo defaultBrowser = findDefaultBrowser(c);

		result = (defaultBrowser == null) ? null : defaultBrowser;

		return result;
	}

	/**
	 * Loads only third-party apps for GET_THIRD_APP, otherwise system apps too. For
	 * GET_RUNNING_APP it keeps apps named as a task's base or top package, or equal to a service's
	 * process name. Other types keep apps named in any running process's pkgList and record that
	 * processName. So GET_THIRD_APP and GET_ALL_APP also return only apps with a running process.
	 */
	public ArrayList<AppEntry> getAppList(Context context,
	                                         TGetAppType type, List<String> excludes) {
		ArrayList<AppItem> installedApps = null;
		installedApps = getInstalledAppItems(context,
				(TGetAppType.GET_THIRD_APP == type ? false : true),excludes);
		ArrayList<AppEntry> list = new ArrayList<AppEntry>();

		if (TGetAppType.GET_RUNNING_APP == type) {
			ArrayList<TaskItem> tasks = getRunningTasks2(context);
			ArrayList<ServiceItem> services = getRunningServices2(context);

			// An app matched by several tasks or services is added once per match, and these
			// repeats are removed after the join.
			for (int i = 0; i < installedApps.size(); i++) {
				for (int m = 0; m < tasks.size(); m++) {
					if (installedApps.get(i).getPackageName().equals(tasks.get(m).getBasePackageName())
							|| installedApps.get(i).getPackageName().equals(tasks.get(m).getTopPackageName())) {
						AppEntry ae = new AppEntry(this);
						ae.packageName = installedApps.get(i).getPackageName();
						ae.appName = installedApps.get(i).getAppName();
						ae.systemFlag = installedApps.get(i).getSystemFlag();

						ae.versionCode = installedApps.get(i).getVersionCode();

						list.add(ae);
					}
				}
			}

			for (int i = 0; i < installedApps.size(); i++) {
				for (int n = 0; n < services.size(); n++) {
					// The package name is compared with the service's process name. A service in a
					// process such as "com.x:remote" therefore does not match "com.x".
					if (installedApps.get(i).getPackageName().equals(services.get(n).getProcessName())) {
						AppEntry ae = new AppEntry(this);
						ae.packageName = installedApps.get(i).getPackageName();
						ae.appName = installedApps.get(i).getAppName();
						ae.systemFlag = installedApps.get(i).getSystemFlag();

						ae.versionCode = installedApps.get(i).getVersionCode();

						list.add(ae);
					}
				}
			}
		} else {
			ArrayList<ProcessItem> processes = getRunningProcesses(context);
			for (int i = 0; i < installedApps.size(); i++) {
				// systemFlag is 0 for apps without FLAG_SYSTEM, so GET_SYSTEM_APP drops them
				// before scanning processes.
				if (TGetAppType.GET_SYSTEM_APP == type && installedApps.get(i).getSystemFlag() == 0) continue;
				for (int m = 0; m < processes.size(); m++) {
					for (int n = 0; n < processes.get(m).pkgList.length; n++) {
						if (installedApps.get(i).getPackageName().equals(
								processes.get(m).pkgList[n])) {
							AppEntry ae = new AppEntry(this);
							ae.packageName = installedApps.get(i).getPackageName();
							ae.appName = installedApps.get(i).getAppName();
							ae.systemFlag = installedApps.get(i).getSystemFlag();

							ae.versionCode = installedApps.get(i).getVersionCode();
							ae.processName = processes.get(m).getProcessName();

							list.add(ae);
						}
					}
				}
			}
		}

		// Keeps the first entry for each packageName and removes later ones in place. Example: [a,
		// b, a] at i=2 matches n=0 and removes it, leaving [a, b].
		boolean needRemove = false;
		for (int i = 0; i < list.size(); i++) {
			for (int n = 0; n < i; n++) {
				if (list.get(i).packageName.equals(list.get(n).packageName)) {
					needRemove = true;
					list.remove(i);
					// recheck the element that moved into this index
					i--;
					break;
				}
			}
			if (needRemove) {
				needRemove = false;
			}
		}

		// Repeats the pass on appName, so distinct packages that share a label collapse to the
		// first one kept.
		needRemove = false;
		for (int i = 0; i < list.size(); i++) {
			for (int n = 0; n < i; n++) {
				if (list.get(i).appName.equals(list.get(n).appName)) {
					needRemove = true;
					list.remove(i);
					// recheck the element that moved into this index
					i--;
					break;
				}
			}
			if (needRemove) {
				needRemove = false;
			}
		}

		return list;
	}

	/**
	 * @param getSystem
	 *            true:包含系统应用 false:仅第三方应用
	 * @param excludes
	 *            排除应用
	 */
	public ArrayList<AppItem> getInstalledAppItems(Context context, boolean getSystem, List<String> excludes) {

		// Builds one AppItem per installed package whose name is not in excludes. Null entries in
		// excludes are skipped, but excludes itself must be non-null or the for-each throws.
		ArrayList<AppItem> list = new ArrayList<AppItem>();

		List<PackageInfo> packageInfo = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfo.size(); i++) {
			ApplicationInfo applicationInfo = packageInfo.get(i).applicationInfo;

			boolean isExclude=false;
			// 排除应用
			for(String pkg:excludes){
				if(pkg==null)continue;
				if(applicationInfo.packageName.equals(pkg)){
					isExclude=true;
					break;
				}
			}
	
			if(isExclude) continue;
			
			// With getSystem true, every package that is not excluded is kept. Otherwise only
			// packages without FLAG_SYSTEM are kept.
			if (getSystem
					|| (!getSystem && (applicationInfo.flags & applicationInfo.FLAG_SYSTEM) == 0)) {
				AppItem item = new AppItem();
				item.setAppName(applicationInfo.loadLabel(context.getPackageManager())
						.toString());
				item.setPackageName(applicationInfo.packageName);
				item.setVersionName(packageInfo.get(i).versionName);
				item.setVersionCode(packageInfo.get(i).versionCode);
				// systemFlag is 1 for FLAG_SYSTEM apps and 0 otherwise. Every kept item loads its
				// label and icon, so this costs two PackageManager calls per item.
				item.setSystemFlag((applicationInfo.flags & applicationInfo.FLAG_SYSTEM) == 0 ? 0
						: 1);
				item.setIcon(applicationInfo.loadIcon(context.getPackageManager()));
				list.add(item);
			}
		}

		return list;
	}

	/**
	 * For each entry, adds the total PSS of every running process whose name starts with its
	 * packageName. For example, both "com.x" and "com.x:remote" count toward "com.x". Values are
	 * added to memorySize, not assigned, so a second call on the same list doubles the totals.
	 */
	public void fillMemoryUsage(Context context, ArrayList<AppEntry> installedApps) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> pis = am
				.getRunningAppProcesses();

		// TreeMap keyed by pid iterates in ascending pid order.
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		for (ActivityManager.RunningAppProcessInfo pi : pis) {
			pidMap.put(pi.pid, pi.processName);
		}

		Collection<Integer> c = pidMap.keySet();
		for (int i = 0; i < installedApps.size(); i++) {
			for (Integer pid : c) {
				String processName = pidMap.get(pid);

				if (!processName.startsWith(installedApps.get(i).packageName))
					continue;

				// Asks for one pid per call, so each matching process costs its own
				// ActivityManager call.
				Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[] { pid });
				for (Debug.MemoryInfo memoryInfo : memInfos) {
					installedApps.get(i).memorySize += (long) memoryInfo.getTotalPss();
				}

			}
		}
	}

	/**
	 * Copies at most 100 running tasks. Top package, base package and description are left unset
	 * when the platform reports them as null.
	 */
	public ArrayList<TaskItem> getRunningTasks2(Context context) {
		ArrayList<TaskItem> tasks = null;

		ActivityManager activity = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> task = activity.getRunningTasks(100);
		tasks = new ArrayList<TaskItem>();
		for (ActivityManager.RunningTaskInfo taskinfo : task) {
			TaskItem item = new TaskItem();
			item.setId(taskinfo.id);
			if (taskinfo.topActivity != null) {
				item.setTopPackageName(taskinfo.topActivity.getPackageName());
			}
			if (taskinfo.baseActivity != null) {
				item.setBasePackageName(taskinfo.baseActivity.getPackageName());
			}
			if (taskinfo.description != null) {
				item.setDescription(taskinfo.description.toString());
			}
			tasks.add(item);

		}
		return tasks;
	}

	/**
	 * Copies at most 100 running services. processName and packageName stay unset when the
	 * platform value is null.
	 */
	public ArrayList<ServiceItem> getRunningServices2(Context context) {
		ArrayList<ServiceItem> list = null;

		ActivityManager activity = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> service = activity.getRunningServices(100);
		list = new ArrayList<ServiceItem>();
		for (ActivityManager.RunningServiceInfo serviceinfo : service) {
			ServiceItem item = new ServiceItem();
			item.setPid(serviceinfo.pid);
			item.setUid(serviceinfo.uid);
			item.setActiveSince(serviceinfo.activeSince);
			if (serviceinfo.process != null) {
				item.setProcessName(serviceinfo.process);
			}
			if (serviceinfo.service != null) {
				item.setPackageName(serviceinfo.service.getPackageName());
			}
			list.add(item);
		}
		return list;
	}

	/**
	 * Copies every running app process, including its pkgList, which getAppList uses to map
	 * installed packages to process names.
	 */
	public ArrayList<ProcessItem> getRunningProcesses(Context context) {
		ArrayList<ProcessItem> list = null;

		ActivityManager activity = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processes = activity.getRunningAppProcesses();
		list = new ArrayList<ProcessItem>();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			ProcessItem item = new ProcessItem();
			item.setImportance(process.importance);
			item.setImportanceReasonCode(process.importanceReasonCode);
			item.setImportanceReasonPid(process.importanceReasonPid);
			item.setPid(process.pid);
			item.setProcessName(process.processName);
			item.setUid(process.uid);
			item.setDescribeContents(process.describeContents());
			item.setPkgList(process.pkgList);
			list.add(item);
		}
		return list;
	}

	/**
	 * Invokes freeStorageAndNotify by reflection, asking for the smaller of available storage and
	 * 1 GiB (1073741824 bytes, which fits in an int). For example, 3 GiB available asks for 1 GiB,
	 * and 200 MB asks for 200 MB. Returns false only when the lookup or the call throws, so true
	 * only means the request was sent.
	 */
	public boolean freeStorage(Context context) {
		boolean result = true;
		PackageManager pm = context.getPackageManager();

		try {
			Method mGetFreeSize = pm.getClass().getMethod(
					"freeStorageAndNotify", long.class,
					android.content.pm.IPackageDataObserver.class);
			mGetFreeSize.setAccessible(true);

			long freeSize = PhoneInfo.getAvailableStorage();

			// limit freeSize to at most 1024*1024*1024
			freeSize = ((1024 * 1024 * 1024) <= freeSize) ? (1024 * 1024 * 1024)
					: freeSize;
			mGetFreeSize.invoke(pm, freeSize,
					new FreeStorageObserver(this));
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	// inputmethod
	public boolean hasInputMethodService(Context context, String packageName) {
		// Returns true when the package declares any service protected by BIND_INPUT_METHOD. An
		// unknown package or any other exception prints the stack trace and returns false.
		boolean result = false;

		PackageManager pm = context.getPackageManager();

		try {
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
			ServiceInfo[] services = pi.services;
			if (services != null) {
				for (int i = 0; i < services.length; i++) {
					ServiceInfo si = services[i];
					if (si.permission != null && si.permission.equals(Manifest.permission.BIND_INPUT_METHOD)) {
						result = true;
						break;
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	// default home packages
	public List<String> getHomePackages(Context context) {
		// Lists the package of each activity that resolves MAIN with HOME under
		// MATCH_DEFAULT_ONLY. A package with several home activities appears once per activity.
		List<String> result = new ArrayList<String>();

		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo info : list) {
			result.add(info.activityInfo.packageName);
		}

		return result;
	}

	/**
	 * Chooses getAppList's filter. Only GET_THIRD_APP narrows the installed set, GET_RUNNING_APP
	 * switches the join to tasks and services, and GET_SYSTEM_APP drops apps without FLAG_SYSTEM.
	 */
	public enum TGetAppType {

		/**
		 * 第三方应用
		 */
		GET_THIRD_APP,
		/**
		 * 正在运行的应用
		 */
		GET_RUNNING_APP,
		/**
		 * 系统应用
		 */
		GET_SYSTEM_APP,
		/**
		 * 所有应用
		 */
		GET_ALL_APP

	}

}
