/*
 * Builds the list of installed apps that hold the INTERNET permission, grouped by UID, and marks
 * for each whether Wi-Fi and mobile access is allowed, using UID lists kept as "|"-joined strings
 * in the "risingPrefs" preferences. loadAppInfos fills and caches the static appInfos array, and
 * saveAllowedUidsToPrefs writes the selections back. On events with bits 0x80 or 0x100, handle and
 * onStateChanged start an AllowedUidsTask thread unless the "AppGoneRemovedOrAdded" option is ON.
 * The constructor checks whether the root service is available and either starts an async check or
 * applies the state at once.
 */
package com.module.function.netmonitor;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.module.base.phonestate.PhoneEventListener;
import com.module.base.registry.ListenerRegistry;
import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.module.function.monitor.EventHandler;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.function.netmonitor.storage.NetOptionsEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import project.rising.log.Logger;

/**
 * 程序操作处理类,用于对当前系统安装软件的分析、软件禁止访问外网的设置。
 */
public class NetAppListProvider extends EventHandler implements
		RootResultCallback, PhoneEventListener {
	private boolean initialized = false;

	/**
	 * Static cache shared by every instance and by AllowedUidsTask; it stays null until a load
	 * succeeds.
	 */
	public static ProcessNetSummary[] appInfos = null;
	Context context;
	NetOptionsEntry options = null;
	private ListenerRegistry store = null;

	public NetAppListProvider(Context base, ListenerRegistry _store) {
		context = base;
		store = _store;
		// A failure here is only printed and leaves options null.
		try {
			this.options = new NetOptionsEntry("OptionsTable", store);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Any exception during the availability check counts as unavailable.
			initialized = RootUtils.isServiceAvailable();
		} catch (Exception e) {
			Logger.logError("BaseServiceEntry",
					e.getMessage());
			initialized = false;
		}
		// Without the service, an async check starts with this object as the callback (onResult
		// does nothing); otherwise applyState is called with true at once.
		if (!initialized)
			RootUtils.runCheckAsync(context, this);
		else
			NetMonitorController.applyState(context, true);
		// 关注程序安装与卸载事件（0x80 | 0x100）
		priority = 384;
		eventMask = 1;
	}

	/** 
	 * 整理已安装程序并保存允许上网的程序的id
	 * @param ctx
	 */
	public static void saveAllowedUids(Context ctx) {
		// Reuses the cached array when one exists, so this saves the in-memory selections rather
		// than rereading them.
		ProcessNetSummary[] vApps = loadAppInfos(ctx, false);
		saveAllowedUidsToPrefs(ctx, vApps);
	}

	/**
	 * 保存允许上网的程序的id，Wi-Fi 和 mobile 各一份
	 * @param cxt
	 * @param vApps
	 */
	private static void saveAllowedUidsToPrefs(Context cxt,
			ProcessNetSummary[] vApps) {
		// Each list holds UIDs joined by '|', e.g. UIDs 10012 and 10045 give "10012|10045"; an
		// empty selection stores an empty string.
		SharedPreferences uidPreferences = cxt.getSharedPreferences(
				"risingPrefs", 0);
		// 把被选中的wifiOutToNetUid作uid用（"|"）号连起来
		StringBuilder wifiOutToNetUid = new StringBuilder();// wifi#
		StringBuilder mobileOutToNetUid = new StringBuilder();// mobile#
		for (int i = 0; i < vApps.length; i++) {
			if (vApps[i].selectedWifi) {
				if (wifiOutToNetUid.length() != 0)
					wifiOutToNetUid.append('|');
				wifiOutToNetUid.append(vApps[i].uid);
			}
			if (vApps[i].selected3g) {
				if (mobileOutToNetUid.length() != 0)
					mobileOutToNetUid.append('|');
				mobileOutToNetUid.append(vApps[i].uid);
			}
		}
		SharedPreferences.Editor editor = uidPreferences.edit();
		editor.putString("AllowedUidsWifi", wifiOutToNetUid.toString());
		editor.putString("AllowedUids3G",
				mobileOutToNetUid.toString());
		editor.commit();
	}

	/** 获取程序信息，并设置禁止WIFI、3G的选中项。
	 * @param context 程序上下文
	 * @param forceReload 是否重新读取，为 false 时可复用已缓存的结果
	 * @return 程序信息数组，存储当前安装程序信息。
	 */
	public static ProcessNetSummary[] loadAppInfos(Context context,
			boolean forceReload) {
		// Returns the shared array itself, so callers see and change the same entries; a failed
		// load returns null and leaves the cache as it was.
		if (!forceReload && appInfos != null)
			return appInfos;
		SharedPreferences settings = context.getSharedPreferences(
				"risingPrefs", 0);
		String wifiUidListAllowed = settings.getString(
				"AllowedUidsWifi", "");
		String mobileUidListAllowed = settings.getString(
				"AllowedUids3G", "");
		// Both lists start empty, so when no preference is stored the binary searches below find
		// nothing.
		int[] allowedWifi = new int[0];
		int[] allowedMobile = new int[0];
		if (wifiUidListAllowed.length() > 0) {
			StringTokenizer tok = new StringTokenizer(wifiUidListAllowed, "|");
			allowedWifi = new int[tok.countTokens()];
			for (int i = 0; i < allowedWifi.length; ++i) {
				String tok1 = tok.nextToken();
				if (!tok1.equals("")) {
					try {
						// A token that does not parse is stored as -1.
						allowedWifi[i] = Integer.parseInt(tok1);
					} catch (Exception e) {
						allowedWifi[i] = -1;
					}
				}
			}
			// Sorting is required because Arrays.binarySearch below needs ascending order.
			Arrays.sort(allowedWifi);
		}
		if (mobileUidListAllowed.length() > 0) {
			StringTokenizer tok = new StringTokenizer(mobileUidListAllowed, "|");
			allowedMobile = new int[tok.countTokens()];
			for (int i = 0; i < allowedMobile.length; ++i) {
				String tok1 = tok.nextToken();
				if (!tok1.equals("")) {
					try {
						allowedMobile[i] = Integer.parseInt(tok1);
					} catch (Exception e) {
						allowedMobile[i] = -1;
					}
				}
			}
			Arrays.sort(allowedMobile);
		}
		try {
			PackageManager pkgmanager = context.getPackageManager();
			List<ApplicationInfo> plist = pkgmanager.getInstalledApplications(0);
			Map<Integer, ProcessNetSummary> apps = new HashMap<Integer, ProcessNetSummary>();
			SharedPreferences.Editor edit = settings.edit();
			boolean needWrite = false;
			for (ApplicationInfo info : plist) {
				// Packages sharing a UID merge into one entry: only the first package seen for a
				// UID is checked for INTERNET, and later ones only append their label to names.
				ProcessNetSummary app = apps.get(info.uid);
				if (app == null) {
					int hasperm = pkgmanager.checkPermission(
							Manifest.permission.INTERNET, info.packageName);
					if (hasperm != PackageManager.PERMISSION_GRANTED) {
						continue;
					}
				}
				// The cached label doubles as a first-seen marker: a package with no cached label
				// is new, gets its label stored, and starts allowed on both networks.
				String label_key = "cache.label." + info.packageName;
				String label = settings.getString(label_key, "");
				boolean firstSeen = false;
				if (label.length() == 0) {
					label = pkgmanager.getApplicationLabel(info).toString();
					edit.putString(label_key, label);
					firstSeen = true;
					needWrite = true;
				}
				if (app == null) {
					app = new ProcessNetSummary();
					app.uid = info.uid;
					app.name = label;
					app.names = new String[] { label };
					if (firstSeen) {
						app.selectedWifi = true;
						app.selected3g = true;
					}
					app.appName = info.packageName;
					app.packageNames = new ArrayList<String>();
					app.packageNames.add(app.appName);
					apps.put(info.uid, app);
				} else {
					String[] nn = new String[app.names.length + 1];
					System.arraycopy(app.names, 0, nn, 0, app.names.length);
					nn[app.names.length] = label;
					app.names = nn;
				}
				// A UID found in the saved Wi-Fi or mobile list becomes allowed; flags are only
				// switched on here, never off.
				if (!app.selectedWifi
						&& Arrays.binarySearch(allowedWifi, app.uid) >= 0) {
					app.selectedWifi = true;
				}
				if (!app.selected3g
						&& Arrays.binarySearch(allowedMobile, app.uid) >= 0) {
					app.selected3g = true;
				}
				// This app's own package is always allowed on both networks.
				if (info.packageName.equals(context.getPackageName())) {
					app.selectedWifi = true;
					app.selected3g = true;
				}
			}
			// Entries are copied in HashMap order, so the array is not sorted by UID or label.
			appInfos = new ProcessNetSummary[apps.size()];
			int index = 0;
			for (ProcessNetSummary app : apps.values()) {
				appInfos[index] = app;
				index++;
			}
			// When any label was newly cached, the labels are committed and both allowed lists are
			// rewritten, so newly seen apps are saved as allowed.
			if (needWrite) {
				edit.commit();
				saveAllowedUidsToPrefs(context, appInfos);
			}
			return appInfos;
		} catch (Exception e) {
			return null;
		}
	}

	// 封装成一个后台线程，在此获取程序信息，避免在UI线程处获取。
	public void startScan() {
		// Each call starts a separate thread that reloads with forceReload true.
		new Thread(new AllowedUidsTask(this)).start();
	}

	@Override
	public void onResult(boolean status) {

	}

	@Override
	public boolean onStateChanged(int recheckUid, Object obj) {
		// Each test holds only when recheckUid is 0 or exactly that bit, e.g. 0x80 passes but
		// 0x180 fails both.
		if (recheckUid == (recheckUid & 0x80)
				|| (recheckUid == (recheckUid & 0x100))) {
			int Status = options.getOptionValue("AppGoneRemovedOrAdded");
			// The scan is skipped only when the option equals the ordinal of Common.SWITCH.ON.
			if (Status != Common.SWITCH.ON.ordinal()) {
				startScan();
			}

		}
		return false;
	}

	@Override
	public int handle(int recheckUid, Object obj) {
		// Unlike onStateChanged, the first test fires for any value with bit 0x80 set.
		if (((recheckUid & 0x80) > 0)
				|| (recheckUid == (recheckUid & 0x100))) {
			int Status = options.getOptionValue("AppGoneRemovedOrAdded");
			if (Status != Common.SWITCH.ON.ordinal()) {
				startScan();
			}
		}
		return 0;
	}
}
