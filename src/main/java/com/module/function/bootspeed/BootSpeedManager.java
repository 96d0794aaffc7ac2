/*
 * Finds and switches the components that let third-party apps start at boot. getBootReceiverApps
 * lists each non-system app other than this one that has a BOOT_COMPLETED receiver, groups its
 * receivers and sorts by enabled state. filterBootPackages picks installed packages that hold the
 * boot permission and are flagged in a map. Switching sends one shell "pm enable" or "pm disable"
 * command per component through RootUtils. The two start methods run these steps in
 * BootAppListTask and BootAppDisableTask, which call back into this class and report to an
 * IBootSpeedListener.
 */
package com.module.function.bootspeed;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.module.base.root.RootUtils;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.bootspeed.bean.SdcardApk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import project.rising.log.Logger;

public class BootSpeedManager {
	final private String tag = getClass().getSimpleName();
	Context context;
	private PackageManager packageManager;

	public BootSpeedManager(Context context) {
		super();
		this.context = context;
		packageManager = context.getPackageManager();
	}

	/**
	 * Acts only on the first declared activity; a package without activities is left alone.
	 */
	void setComponentEnabled(PackageInfo packageInfo, boolean bEnable) {
		if (packageInfo.activities != null && packageInfo.activities.length > 0) {
			String finalActivity = packageInfo.activities[0].name;
			String cls = finalActivity.replaceAll("\\$", "\\\\\\$");
			String packageName = packageInfo.packageName;
			String command = "pm " + (bEnable ? "enable" : "disable") + " "
					+ packageName + "/" + cls;
			try {
				// The command is sent only when RootUtils reports its service available; otherwise
				// nothing happens and nothing is logged.
				if (RootUtils.isServiceAvailable()) {
					RootUtils.queryService(command);
				}
			} catch (Exception e) {
				Logger.logError(tag, e.getMessage());
			}
		}
	}

	boolean isComponentDisabled(PackageManager mPackageManager,
			PackageInfo packageInfo) {
		// Mirrors setComponentEnabled: only the first activity is checked, and a package without
		// activities counts as enabled.
		if (packageInfo.activities == null || packageInfo.activities.length <= 0) {
			return false;
		}
		String finalActivity = packageInfo.activities[0].name;
		return mPackageManager.getComponentEnabledSetting(new ComponentName(
				packageInfo.packageName, finalActivity)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}

	public BaseAsyncTask<?, ?, ?> startDisableTask(List<PackageInfo> packages,
			IBootSpeedListener listener) {
		return (BaseAsyncTask<?, ?, ?>) new BootAppDisableTask(this, listener).executeWith(packages);
	}

	public BaseAsyncTask<?, ?, ?> startQueryTask(
			Map<String, Boolean> mAutoStartApp, IBootSpeedListener listener) {
		return (BaseAsyncTask<?, ?, ?>) new BootAppListTask(this, listener).executeWith(mAutoStartApp);
	}

	public List<SdcardApk> getBootReceiverApps() throws PackageManager.NameNotFoundException {
		List<SdcardApk> programs = new ArrayList<SdcardApk>();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.BOOT_COMPLETED");
		// GET_DISABLED_COMPONENTS keeps receivers that are already turned off in the result, so
		// disabled apps are still listed.
		List<ResolveInfo> resolveInfoList = context.getPackageManager()
				.queryBroadcastReceivers(intent,
						PackageManager.GET_DISABLED_COMPONENTS);
		if (resolveInfoList == null || resolveInfoList.size() <= 0) {
			return programs;
		}
		for (int i = 0; i < resolveInfoList.size(); i++) {
			ResolveInfo resolveRes = resolveInfoList.get(i);
			ActivityInfo receiver = resolveRes.activityInfo;
			ApplicationInfo appinfo = receiver.applicationInfo;
			String packageName = receiver.packageName;

			// 跳过系统应用
			if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			// 跳过自身应用
			if (context.getPackageName().equals(packageName)) {
				continue;
			}

			// 関連するcomponentsを集める
			boolean found = false;
			// A package with several receivers becomes one entry whose receivers list gathers
			// every receiver name.
			for (int k = 0; k < programs.size(); k++) {
				SdcardApk ai = programs.get(k);
				if (ai.packageName.equals(packageName)) {
					ai.receivers.add(receiver.name);
					found = true;
				}
			}
			if (!found) {
				String appName = appinfo.loadLabel(packageManager).toString();
				Drawable icon = appinfo.loadIcon(packageManager);

				SdcardApk apkInfo = new SdcardApk();
				apkInfo.packageName = packageName;
				apkInfo.receiver = receiver.name;
				apkInfo.appName = appName;
				// size is the byte length of the public APK file.
				apkInfo.size = new File(appinfo.publicSourceDir).length();
				// get app version.
				apkInfo.versionName = packageManager.getPackageInfo(apkInfo.packageName, 0).versionName;

				apkInfo.icon = icon;
				ComponentName cn = new ComponentName(receiver.packageName,
						receiver.name);
				// disabled, status and checked reflect only the first receiver found for the
				// package.
				apkInfo.disabled = context.getPackageManager()
						.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
				apkInfo.status = apkInfo.disabled ? "1" : "0";
				apkInfo.checked = apkInfo.disabled ? true : false;
				List<String> comList = new ArrayList<String>();
				comList.add(apkInfo.receiver);
				apkInfo.receivers = comList;
				programs.add(apkInfo);
			}
		}
		sortApps(programs);
		return programs;
	}

	public List<PackageInfo> filterBootPackages(Map<String, Boolean> mAutoStartApp) {
		List<PackageInfo> packages = new ArrayList<PackageInfo>();
		// GET_UNINSTALLED_PACKAGES also returns packages that were removed with their data kept.
		List<PackageInfo> packageInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo info : packageInfos) {
			if (context.getPackageManager().checkPermission(
					Manifest.permission.RECEIVE_BOOT_COMPLETED, info.packageName) != PackageManager.PERMISSION_GRANTED) {// 启动时运行
				continue;
			}
			// A package is left out when the map has no entry for it or maps it to false.
			if (null != mAutoStartApp.get(info.packageName)
					&& mAutoStartApp.get(info.packageName)) {
				packages.add(info);
			}
		}
		return packages;
	}

	public void setComponentsEnabled(String packageName, List<String> components,
			boolean enable) {
		// A null or empty list does nothing.
		if (components == null || components.size() <= 0) {
			return;
		}
		for (int i = 0; i < components.size(); i++) {
			String cls = components.get(i);
			// Escapes each $ of a nested-class name as \$ so the shell does not expand it:
			// Outer$Inner becomes Outer\$Inner.
			cls = cls.replaceAll("\\$", "\\\\\\$");
			String command = "pm " + (enable ? "enable" : "disable") + " "
					+ packageName + "/" + cls;
			// A failure on one component is logged, and the loop goes on with the next one.
			try {
				if (RootUtils.isServiceAvailable()) {
					RootUtils.queryService(command);
				}
			} catch (Exception e) {
				Logger.logError(tag, e.getMessage());
			}
		}
	}

	public void sortApps(List<SdcardApk> programs) {
		Collections.sort(programs, new ApkStatusComparator(this));
	}
}
