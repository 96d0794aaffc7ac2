package com.module.function.homeoptimize;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.module.base.phoneinfo.PhoneAppsManager;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.registry.ListenerRegistry;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.garbage.BaseGarbageEntry;
import com.module.function.garbage.GarbageCleanEngine;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.data.OptimizeState;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.AppInfo;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.virusscan.VirusEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-tap optimize: an OptimizeTask runs the steps one after another with the engines handed
 * in by setEngines (memory, processes, viruses, junk, boot apps), keeps what each found, and lowers
 * the score (progress, from 100) by HomeOptimizeUtil.calcScore. The listener hears each step and
 * FINISHED with the score; the last run's counts are in getResult.
 */
public class HomeOptimizeEngine extends ModuleService {

	public enum EOptimizeStep {
		SCAN_MEMORY, SCAN_PROCESS, SCAN_VIRUS, SCAN_GARBAGE, SCAN_BOOT,
		OPTIMIZE_MEMORY, OPTIMIZE_PROCESS, OPTIMIZE_GARBAGE, OPTIMIZE_VIRUS, OPTIMIZE_BOOT, CANCEL
	}

	public enum ETaskType {
		SCAN, OPTIMIZE
	}

	final String TAG = "HomeOptimizeEngine";
	final Context context;
	BaseAsyncTask<?, ?, ?> currentTask;
	/** The running apps to clean. */
	ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
	/** The packages found infected, to stop. */
	ArrayList<PackageInfo> packageList = new ArrayList<PackageInfo>();
	/** Package, version, file hash and virus name of each infected package found. */
	ArrayList<List<String>> pathGroups = new ArrayList<List<String>>();
	List<BaseGarbageEntry> garbageEntries;
	/** The apps whose boot start the optimize turns off: the running apps found by the scan. */
	Map<String, Boolean> installedPackages = new HashMap<String, Boolean>();
	boolean optimizeAll;
	int progress = 100;
	/** A scan started with scanMode goes on to the optimize by itself. */
	boolean scanMode;
	IOptimizeListener optimizeListener;
	OptimizeState optimizeState = new OptimizeState();
	MemoryCleaner memCleanEngine;
	VirusEngine virusEngine;
	RSGarbageCleanEngine garbageEngine;
	BootSpeedManager bootSpeedEngine;
	AccessibilityEngine accessibilityEngine;
	private final List<String> homePackages = new ArrayList<String>();

	public HomeOptimizeEngine(Context context) {
		super(context);
		this.context = context;
	}

	public void setEngines(VirusEngine virusEngine, MemoryCleaner memCleanEngine, GarbageCleanEngine garbageEngine,
			BootSpeedManager bootSpeedEngine, AccessibilityEngine accessibilityEngine) {
		this.virusEngine = virusEngine;
		this.memCleanEngine = memCleanEngine;
		this.garbageEngine = (RSGarbageCleanEngine) garbageEngine;
		this.bootSpeedEngine = bootSpeedEngine;
		this.accessibilityEngine = accessibilityEngine;
	}

	public void setOptimizeListener(IOptimizeListener listener) {
		optimizeListener = listener;
	}

	/** Clears the last run's findings and score. */
	public void resetState() {
		appList.clear();
		packageList.clear();
		pathGroups.clear();
		garbageEntries = null;
		installedPackages.clear();
		optimizeState = new OptimizeState();
		progress = 100;
	}

	/** Scans memory, processes, viruses, junk and boot apps. */
	public BaseAsyncTask<?, ?, ?> startScanTask(boolean scanMode) {
		resetState();
		this.scanMode = scanMode;
		return start(ETaskType.SCAN, EOptimizeStep.SCAN_MEMORY, EOptimizeStep.SCAN_PROCESS,
				EOptimizeStep.SCAN_VIRUS, EOptimizeStep.SCAN_GARBAGE, EOptimizeStep.SCAN_BOOT);
	}

	/** Cleans what the scan found: processes, junk, infected packages, boot apps. */
	public BaseAsyncTask<?, ?, ?> startOptimizeTask() {
		installedPackages.clear();
		for (AppInfo app : appList) {
			installedPackages.put(app.applicationInfo.packageName, Boolean.TRUE);
		}
		return start(ETaskType.OPTIMIZE, EOptimizeStep.OPTIMIZE_PROCESS, EOptimizeStep.OPTIMIZE_GARBAGE,
				EOptimizeStep.OPTIMIZE_VIRUS, EOptimizeStep.OPTIMIZE_BOOT);
	}

	/** The same scan, run in the background (scanMode: optimize afterwards). */
	public void scan(boolean scanMode) {
		startScanTask(scanMode);
	}

	/** The floating ball's scan: memory, processes and junk. */
	public BaseAsyncTask<?, ?, ?> startQuickScan() {
		resetState();
		scanMode = false;
		return start(ETaskType.SCAN, EOptimizeStep.SCAN_MEMORY, EOptimizeStep.SCAN_PROCESS, EOptimizeStep.SCAN_GARBAGE);
	}

	/** The floating ball's optimize: processes and junk. */
	public BaseAsyncTask<?, ?, ?> startQuickOptimize() {
		return start(ETaskType.OPTIMIZE, EOptimizeStep.OPTIMIZE_PROCESS, EOptimizeStep.OPTIMIZE_GARBAGE);
	}

	/** Measures the memory use only. */
	public BaseAsyncTask<?, ?, ?> scanMemory() {
		return start(ETaskType.SCAN, EOptimizeStep.SCAN_MEMORY);
	}

	/** The apps the user chose to clean; optimizeAll cleans them with the plain kill. */
	public void setSelectedApps(List<AppInfo> apps) {
		appList = new ArrayList<AppInfo>(apps);
		optimizeAll = true;
	}

	/** Ends a clean through the accessibility service. */
	public void cancelAccessibility() {
		if (accessibilityEngine != null) {
			accessibilityEngine.notifyCompletion();
		}
	}

	public void loadHomePackages() {
		homePackages.clear();
		homePackages.addAll(new PhoneAppsManager().getHomePackages(context));
	}

	/** Whether a launcher is in front. */
	public boolean isCurrentHome() {
		return homePackages.contains(PhoneInfo.getTopPackageName(context));
	}

	public OptimizeState getResult() {
		return optimizeState;
	}

	/** The last run's score (100 before any) as a face, LEVEL_1 the worst to LEVEL_7 the best. */
	public HomeOptimizeUtil.FACE_TYPE getLevel() {
		return HomeOptimizeUtil.FACE_TYPE.values()[Math.max(0, Math.min(6, progress * 7 / 100))];
	}

	private BaseAsyncTask<?, ?, ?> start(ETaskType type, EOptimizeStep... steps) {
		OptimizeTask task = new OptimizeTask(this, type);
		task.executeWith(steps);
		return task;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	/** Given the engines (virus, memory, junk, boot, accessibility) as setEngines takes them. */
	@Override
	public void execute(Object... parameters) {
		if (parameters.length == 5 && parameters[1] instanceof MemoryCleaner) {
			setEngines((VirusEngine) parameters[0], (MemoryCleaner) parameters[1],
					(GarbageCleanEngine) parameters[2], (BootSpeedManager) parameters[3],
					(AccessibilityEngine) parameters[4]);
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[0];
	}
}
