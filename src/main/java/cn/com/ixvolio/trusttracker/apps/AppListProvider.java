/*
 * Builds, once per process, a list of the non-system installed packages as AppInfo2 objects,
 * newest install first, and hands them out in windows of six. Verification is lazy. The first time
 * an app falls inside a requested window, verifyApp reads its .RSA or .DSA entry, parses it with
 * TTCounterSignatureVerifier and records the outcome on the AppInfo2. The list and appCount are
 * fixed when the singleton is created, so packages installed afterwards do not appear.
 */
package cn.com.ixvolio.trusttracker.apps;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.util.Log;

import cn.com.ixvolio.trusttracker.exception.InvalidRSADataException;
import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureVerifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppListProvider extends Activity {

	private static volatile AppListProvider instance;

	private List apps = null;

	private int appCount = 0;

	private Map verifyCache;

	private AppListProvider(Context context) {
		verifyCache = new HashMap();
		apps = new LinkedList();
		List packageInfos = context.getPackageManager().getInstalledPackages(0);

		for (Iterator it = packageInfos.iterator(); it.hasNext();) {
			PackageInfo packageInfo = ((PackageInfo) it.next());
			// FLAG_SYSTEM is a single bit, so the masked value is either 0 or that bit; only
			// packages without it are kept.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(new AppInfo2(packageInfo, context));
				appCount++;
			}
		}

		// Order 1 puts later firstInstallTime values first; Collections.sort is stable, so equal
		// times keep the PackageManager order.
		Collections.sort(apps, new InstallTimeComparator(this, 1));
	}

	public int getAppCount() {
		return appCount;
	}

	/**
	 * pageIndex is a start position in the list, not a page number. With 10 apps, pageIndex 6
	 * gives end 12, which is clamped to 10, so apps 6 to 9 are returned. A start at or past
	 * appCount returns null.
	 */
	public List getAppPage(int pageIndex, int pageSize) {
		Log.d("get installed app list", "-----------------------------------");
		Log.d("index: ", pageIndex + "");
		Log.d("size: ", 6 + "");
		Log.d("get installed app list", "-----------------------------------");
		int end;
		List result;

		if (pageIndex < appCount) {
			result = new LinkedList();
			// the page size is fixed at 6; pageSize is not used
			end = pageIndex + 6;
			end = (end <= appCount) ? end : appCount;
			for (int i = pageIndex; i < end; i++) {
				AppInfo2 appInfo = (AppInfo2) apps.get(i);
				if (-1 == appInfo.getVerifyState()) {
					appInfo = verifyApp(appInfo);
					apps.set(i, appInfo);
				}
				result.add(appInfo);
			}
		} else {
			result = null;
		}

		return result;
	}

	private AppInfo2 verifyApp(AppInfo2 appInfo) {
		try {
			// readRSAFile throws InvalidRSADataException without declaring it;
			// this keeps the catch clause below legal
			if (false) {
				throw (InvalidRSADataException) null;
			}
			if (-1 == appInfo.getVerifyState()) {
				appInfo.loadRsaData();
				TTCounterSignatureVerifier csVerifier = new TTCounterSignatureVerifier(
						appInfo.getRsaData());
				int verifyState = csVerifier.hasCounterSignature() ? 1 : 0;
				appInfo.setVerifyState(verifyState);
				if (1 == verifyState) {
					appInfo.setCounterSignValid(csVerifier
							.verifyCounterSignature() ? 1 : 0);
					appInfo.setCounterSignInfos(csVerifier
							.getCounterSignatureInfos());
				}
			}
		} catch (InvalidRSADataException e) {
			Log.e("INVALID RSA DATA",
					"=========================================");
			Log.e("INVALID RSA DATA", "App Name: " + appInfo.getLabel());
			Log.e("INVALID RSA DATA", "App Version: " + appInfo.getVersionName());
			Log.e("INVALID RSA DATA", "App Install Time: "
					+ appInfo.getInstallTime());
			Log.e("INVALID RSA DATA", "RSA Data: "
					+ (appInfo.getRsaData() == null ? "null"
							: new String(Base64.encode(
									appInfo.getRsaData(), Base64.DEFAULT))));
			Log.e("INVALID RSA DATA",
					"=========================================");
			// Any state other than -1 stops getAppPage from verifying this app again.
			appInfo.setVerifyState(-2);
		} catch (Exception e) {
			// If the failure came from the TTCounterSignatureVerifier constructor, verifyState is
			// still -1 here, so the app is verified again on the next getAppPage call that covers
			// it.
			appInfo.setCounterSignValid(0);
			Log.e("TrustTrackerException", String.valueOf(e.getMessage()));
		}

		verifyCache.put(appInfo.getPackageInfo(), appInfo);

		return appInfo;
	}

	public static AppListProvider getInstance(Context context) {
		if (instance == null) {
			synchronized (AppListProvider.class) {
				if (instance == null) {
					instance = new AppListProvider(context);
				}
			}
		}
		return instance;
	}
}
