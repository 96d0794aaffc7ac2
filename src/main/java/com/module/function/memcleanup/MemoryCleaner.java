/*
 * Central service for memory cleaning: it measures memory use, finds running apps that have a
 * launcher entry, sorts them into categories and stops chosen packages. Callers start one of four
 * tasks through the start methods and get results as listener events, while the tasks call back
 * into this class for the real work. Scanning and white-list queries need the storage, which
 * setListener creates, or execute when given a ListenerRegistry. Accessibility cleaning blocks its
 * task thread on a per-run lock until ScanWindowCallback reports completion through the shared
 * taskDone flag.
 */
package com.module.function.memcleanup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.module.base.phoneinfo.PhoneAppsManager;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.phoneinfo.ProcessItem;
import com.module.base.registry.ListenerRegistry;
import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.memcleanup.AppInfo.APP_TYPE;
import com.module.function.memcleanup.listener.ICleanListener;
import com.module.function.memcleanup.storage.AppLockInfo;
import com.module.function.memcleanup.storage.TaskWhiteStorage;
import project.rising.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机内存清理功能类
 */
public class MemoryCleaner extends ModuleService implements RootResultCallback{
	private final String[] rootPackageNames = new String[]{
		"com.tencent.mobileqq",
		"com.tencent.mm",
		"com.noshufou.android.su",
		"com.geohot.towelroot_cn",
		"com.hiqupk.root",
		"hh.root",
		"com.nb.roottool",
		"com.speedsoftware.rootexplorer",
		"com.baidu.easyroot",
		"net.dtcnoyimre.ekdbngooeoxue"
	};
	private List<String> packageList = new ArrayList<String>();
	/**
	 * Stays null until setListener succeeds; every white-list read and write goes through it.
	 */
	private TaskWhiteStorage whiteStorage;
	
    /**
     * Package-visible so the task classes and ScanWindowCallback can reach the context, engine,
     * tag and window listener.
     */
    Context context;
    
    AccessibilityEngine accessibilityEngine;
    String engineTag;
    /**
     * 描述清理过程中悬浮窗的显示
     */
    IWindowListener windowListener;

	/**
	 * ScanWindowCallback reads this field at each engine event, so a listener set mid-clean is
	 * used from the next event on.
	 */
	public void setWindowListener(IWindowListener windowListener) {
		this.windowListener = windowListener;
	}
	/**
	 * 清理任务完成标志
	 */
	boolean taskDone = false;
    
    public MemoryCleaner(Context context) {
		super(context);
		this.context = context;
	}
    
    /**
     * 计算内存使用率
     * 
     * @param ctx
     * @return 0 - 100的百分比
     */
    public static int getMemoryUsagePercent(Context ctx) {
        long availSize = PhoneInfo.getAvailableMemory(ctx);
        long totalSize = PhoneInfo.getTotalMemory();

        // Integer division runs before rounding. With total 3,000,000 and available 1,200,000, the
        // used part is 1,800,000 × 100 / 3,000,000 = 60.
        int result = Math.round((totalSize - availSize) * 100 / totalSize);

        if (result <= 100) {
            return result;
        } else {
            return 100;

        }
    }
    
 // 进程大小获 取可以通过PID获的
    private long getProcessMemory(int pID, ActivityManager activityManager) {
        int[] myMempid = new int[] { pID };
        // 此MemoryInfo位于android.os.Debug.MemoryInfo包中，用来统计进程的内存信息
        Debug.MemoryInfo[] memoryInfo = activityManager
                .getProcessMemoryInfo(myMempid);
        // 获取进程占内存用信息 kb单位
        long memSize = 0;
        // Only one pid is requested, so the loop normally adds a single entry's total PSS.
        for (Debug.MemoryInfo info : memoryInfo) {
        	memSize += info.getTotalPss();
        }
        return memSize;
    }
    
	/**
	 * Kills each package through killPackage and adds its scanned memorySize to the total whether
	 * or not the kill had any effect. Listener events are posted through mainHandler because this
	 * runs inside a background task.
	 */
	long killAppsWithListener(ActivityManager activityManager, List<AppInfo> applicationInfos, ICleanListener listener) {
    	long cleanSize = 0;
    	for(AppInfo appInfo : applicationInfos){
    		killPackage(activityManager, appInfo.applicationInfo.packageName);
    		if(listener != null){
				mainHandler.post(new CleanStatusNotifier(this, listener, appInfo));
    		}
    		cleanSize += appInfo.memorySize;
    	}
    	return cleanSize;
    }
	
	/**
	 * Bound to the main looper, so runnables posted from task threads run on the UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 利用Accessibility功能清理进程
	 * @param applicationInfos 要清理的进程信息
	 * @return 清理的内存大小
	 */
	long cleanWithAccessibility(List<AppInfo> applicationInfos){
		// A fresh lock for each run, shared only with this run's ScanWindowCallback.
		final Object lock = new Object();
		
		taskDone = false;
		final List<String> packageNames = new ArrayList<String>();
    	long cleanSize = 0;
		final HashMap<String, AppInfo> appMap = new HashMap<String, AppInfo>();
    	for(AppInfo appInfo : applicationInfos){
    		// Null package names are left out of the engine's list but still enter the map and the
    		// size total.
    		if(appInfo.applicationInfo.packageName != null){
    			packageNames.add(appInfo.applicationInfo.packageName);
    		}
    		appMap.put(appInfo.applicationInfo.packageName, appInfo);
    		cleanSize += appInfo.memorySize;
    	}
    	
		// The engine does the clearing and reports through the callback while this thread waits
		// below.
		accessibilityEngine.startClearing(packageNames, new ScanWindowCallback(this, lock, appMap));
		
		synchronized (lock) {
			try {
				// The wait is capped at 40 seconds in all, because each wake recomputes the time
				// left. Since taskDone is checked before each wait, an onFinish that lands before
				// the first wait is not missed. On timeout the method returns the summed size
				// normally.
				long deadline = System.currentTimeMillis() + 40 * 1000;
				while(!taskDone){
					long remaining = deadline - System.currentTimeMillis();
					if(remaining <= 0){
						break;
					}
					lock.wait(remaining);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted wait still returns the summed size; the window is hidden so it is
				// not left on screen.
				if(windowListener != null){
					windowListener.onWindowEvent(IWindowListener.WindowEvent.WINDOW_HIDE, null);
				}
			}
		}
		return cleanSize;
	}
	
    /**
     * Root path: force-stops each package. A failure is only logged, and that package's memorySize
     * is still counted; each listener event is posted to the main thread.
     */
    long stopAppsWithListener(List<AppInfo> applicationInfos, ICleanListener listener) {
    	long cleanSize = 0;
		for(AppInfo appInfo : applicationInfos){
			try {
				RootUtils.forceStopPackage(appInfo.applicationInfo.packageName);
			} catch (Exception e) {
				Logger.logError(name, e.getMessage());
			}
			if(listener != null){
				mainHandler.post(new CleanStartNotifier(this, listener, appInfo));
			}
			cleanSize += appInfo.memorySize;
		}
		return cleanSize;
	}

	private APP_TYPE getAppType(PackageManager packageManager, String pkg, Map<String, APP_TYPE> typeMap){
		// Packages missing from the map count as NORMAL, that is, cleanable.
		APP_TYPE type = typeMap.get(pkg);
		if(type == null){
			type = APP_TYPE.NORMAL;
		}
		return type;
	}
	
    /**
     * Keeps only running processes whose process name equals a package with a launcher activity,
     * so processes named like pkg:service do not match. A later process with the same name
     * overwrites the earlier pid.
     */
    private Map<String, Integer> getLauncherProcessIds(ActivityManager activityManager, PackageManager packageManager){
    	Map<String, APP_TYPE> launcherApps = getLauncherApps(packageManager);
		Map<String, Integer> pidsMap = new HashMap<String, Integer>();

		List<ProcessItem> processes = new PhoneAppsManager().getRunningProcesses(context);
		for(ProcessItem process : processes){
			if(launcherApps.get(process.getProcessName()) != null){
				pidsMap.put(process.getProcessName(), process.getPid());
			}
		}
		return pidsMap;
    }
    /**
     * Packages that answer the HOME category intent become HOME_APP entries. The map is never
     * null, so scanInstalledApps can add to it.
     */
    private Map<String, APP_TYPE> getHomeApps(PackageManager packageManager){
		Map<String, APP_TYPE> result = new HashMap<String, APP_TYPE>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homeApp = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo resolveInfo : homeApp){
			result.put(resolveInfo.activityInfo.packageName, APP_TYPE.HOME_APP);
		}
		return result;
    }
    /**
     * Four core system process names are never killed. For any other package both a background
     * kill and restartPackage are issued, which use the permissions listed in getPermissions.
     */
    void killPackage(ActivityManager activityManager, String pkg){
        if(!"system".equals(pkg) && !"android.process.media".equals(pkg) && !"android.process.acore".equals(pkg) && !"com.android.phone".equals(pkg)){
	        activityManager.killBackgroundProcesses(pkg);
	        activityManager.restartPackage(pkg);
	    }
    }
    /**
     * Checks every installed package, not only running ones; the returned map is never null.
     */
    private Map<String, APP_TYPE> getInputMethodApps(PackageManager packageManager){
		Map<String, APP_TYPE> result = new HashMap<String, APP_TYPE>();
		List<PackageInfo> apps = packageManager.getInstalledPackages(0);
		for(PackageInfo packageInfo : apps){
			if(PhoneInfo.hasInputMethodService(packageManager, packageInfo.packageName)){
				result.put(packageInfo.packageName, APP_TYPE.INPUT_METHOD);
			}
		}
		return result;
    }
    
    /**
     * 获取白名单应用列表
     * @return 包名到应用类型的映射，查询失败时为null
     */
    private Map<String, APP_TYPE> getWhiteApps(){
		// Needs whiteStorage to be set; duplicate package records collapse into one entry.
		List<AppLockInfo> infos = whiteStorage.queryAll();
		Map<String, APP_TYPE> whiteList = null;
    	if(infos != null){
    		whiteList = new HashMap<String, APP_TYPE>();
    		for(AppLockInfo info : infos){
    			whiteList.put(info.packageName, APP_TYPE.WHITE_APP);
    		}
    	}
		return whiteList;
    }

    /**
     * Resolves all CATEGORY_LAUNCHER main activities and takes the service info when no activity
     * info is present. It returns null rather than an empty map when nothing resolves.
     */
    private Map<String, APP_TYPE> getLauncherApps(PackageManager packageManager){
		Intent fullIntent = new Intent(Intent.ACTION_MAIN);
		fullIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> finalApps = packageManager.queryIntentActivities(fullIntent, 0);
        Map<String, APP_TYPE> launcherInfos = null;
        if(finalApps != null && finalApps.size() > 0){
        	launcherInfos = new HashMap<String, APP_TYPE>();
	        for(ResolveInfo resolveInfo : finalApps){
	        	ComponentInfo componentInfo = resolveInfo.activityInfo != null ? resolveInfo.activityInfo : resolveInfo.serviceInfo;
	            launcherInfos.put(componentInfo.packageName, APP_TYPE.LAUNCHER);
	        }
        }
        return launcherInfos;
    }
    
    /**
     * Inserts the given record into white-list storage and returns the storage's insert result.
     */
    public long getEntrySize(AppLockInfo info){
       return whiteStorage.insert3(info);
    }
    
    /**
     * Removes the white-list record for the package and returns the storage's delete result.
     */
    public long getPackageSize(String packageName){
    	return whiteStorage.deleteByPackage(packageName);
    }

    /**
     * Each start method builds a new task and runs it. Results come back on the listener as
     * MEMORY_USAGE, SCANEND, or OPTIMIZE_END from the kill and clean tasks.
     */
    public BaseAsyncTask<?,?,?> startMemoryUsageTask(ICleanListener cleanListener){
    	return (BaseAsyncTask<?,?,?>) new MemoryUsageTask(this, cleanListener).executeWith(APP_TYPE.NORMAL);
    }

	public BaseAsyncTask<?,?,?> startScanTask(ICleanListener cleanListener, APP_TYPE... appTypes){
		return (BaseAsyncTask<?,?,?>) new ScanAppsTask(this, cleanListener).executeWith(appTypes);
	}
	/**
	 * Here useCleaner picks root force-stop directly, without the root availability check that
	 * CleanAppsTask makes.
	 */
	public BaseAsyncTask<?,?,?> startKillTask(ArrayList<PackageInfo> pkgInfos, ICleanListener cleanListener, boolean useCleaner){
    	return (BaseAsyncTask<?,?,?>) new KillProcessTask(this, cleanListener, useCleaner).executeWith(pkgInfos);
	}

	public BaseAsyncTask<?,?,?> startCleanTask(List<AppInfo> appInfos, ICleanListener cleanListener, boolean usePlainClean){
		return (BaseAsyncTask<?,?,?>) new CleanAppsTask(this, cleanListener, usePlainClean).executeWith(appInfos);
	}
	
	/**
	 * Creates the white-list storage on the named table and adds it to the registry. If creation
	 * throws, whiteStorage stays null, and execute then reports this with CleanerException.
	 */
	@Override
	public void setListener(ListenerRegistry listener) {
		try {
			whiteStorage = new TaskWhiteStorage("TaskWhiteTable", listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.addListener(whiteStorage);
	}
	
	/**
	 * Only the first engine is kept; later calls are ignored even when they pass a different tag.
	 */
	public void initAccessibilityEngine(AccessibilityEngine engine, String engineTag){
		if(this.accessibilityEngine == null){
			this.accessibilityEngine = engine;
			this.engineTag = engineTag;
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	@Override
	public void onResult(boolean success) {
	}
	
	/**
	 * Sets up storage lazily. When whiteStorage is null, the last ListenerRegistry among params,
	 * if any, replaces the listener field before setListener runs. If storage is still null
	 * afterwards, the caller gets a CleanerException.
	 */
	@Override
	public void execute(Object... params) throws CleanerException {
		if(this.whiteStorage == null){
			for(int index = 0; index < params.length; index ++){
				if(params[index] instanceof ListenerRegistry){
					listener = (ListenerRegistry)params[index];
				}
			}
			setListener(listener);
		}
		if(whiteStorage == null){
			throw new CleanerException("storage not initialize");
		}
	}
	
	/**
	 * 获取正在运行的桌面应用信息，不包括本应用
	 * @param ctx
	 * @return 应用信息数组
	 */
	public AppInfo[] scanInstalledApps(Context ctx, APP_TYPE[] appTypes){
		PackageManager packageManager = ctx.getPackageManager();
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    	final Map<String, Integer> pids = getLauncherProcessIds(activityManager, packageManager);
    	// Category precedence follows the putAll order: home apps, then input methods, then the
    	// white list, then the two fixed packages below. Each step overwrites earlier entries for
    	// the same package.
    	final Map<String, APP_TYPE> appTypeMap = getHomeApps(packageManager);
		Map<String, APP_TYPE> inputMethodApp = getInputMethodApps(packageManager);
		if(inputMethodApp != null){
			appTypeMap.putAll(inputMethodApp);
		}
		Map<String, APP_TYPE> whiteApps = getWhiteApps();
		if(whiteApps != null){
			appTypeMap.putAll(whiteApps);
		}
		appTypeMap.put("com.android.settings", APP_TYPE.WHITE_APP);
		appTypeMap.put("com.rising.rsbiller", APP_TYPE.WHITE_APP);
		
		// One slot fewer when this app itself is among the processes. Packages whose info lookup
		// fails leave trailing null slots.
		AppInfo[] appInfos = new AppInfo[pids.containsKey(ctx.getPackageName()) ? pids.size() - 1 : pids.size()];
        int index = 0;
        // HashMap key order is unspecified, so the array follows no ranking.
        for(String pkg : pids.keySet()){
        	ApplicationInfo applicationInfo = null;
        	try {
				applicationInfo = packageManager.getApplicationInfo(pkg, 0);
			} catch (Exception e) {
				continue;
			}
			if(!pkg.equals(ctx.getPackageName())){
				AppInfo info = new AppInfo();
				info.applicationInfo = applicationInfo;
				// The process's current total PSS in kilobytes, looked up by the pid collected
				// earlier.
				info.memorySize = getProcessMemory(pids.get(pkg), activityManager);
				info.appType = getAppType(packageManager, pkg, appTypeMap);
				appInfos[index++] = info;
			}
        }
        return appInfos;
	}

	/**
	 * Lists the two permissions that killPackage's ActivityManager calls use.
	 */
	@Override
	public String[] getPermissions() {
		return new String[]{android.Manifest.permission.KILL_BACKGROUND_PROCESSES, android.Manifest.permission.RESTART_PACKAGES};
	}

	/**
	 * 获取白名单列表
	 * @return 白名单记录
	 */
	public List<AppLockInfo> getWhiteList(){
		// Queries storage afresh on each call; whiteStorage must already exist.
		return whiteStorage.queryAll();
	}
}
