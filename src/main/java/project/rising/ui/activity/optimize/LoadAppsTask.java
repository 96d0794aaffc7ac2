package project.rising.ui.activity.optimize;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.module.function.memcleanup.storage.AppLockInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the launcher apps that are not on the white list yet (this app left out) and hands them to
 * the screen's handler.
 */
class LoadAppsTask implements Runnable {
	final TaskWhiteAddActivity activity;

	LoadAppsTask(TaskWhiteAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Set<String> seen = new HashSet<String>();
		seen.add(activity.getPackageName());
		for (AppLockInfo info : activity.memCleaner.getWhiteList()) {
			seen.add(info.packageName);
		}
		PackageManager pm = activity.getPackageManager();
		List<AppLockInfo> apps = new ArrayList<AppLockInfo>();
		for (ResolveInfo resolve : pm.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
			if (!seen.add(resolve.activityInfo.packageName)) {
				continue;
			}
			AppLockInfo info = new AppLockInfo();
			info.packageName = resolve.activityInfo.packageName;
			info.label = resolve.activityInfo.applicationInfo.loadLabel(pm).toString();
			info.icon = resolve.activityInfo.applicationInfo.loadIcon(pm);
			apps.add(info);
		}
		activity.handler.obtainMessage(AppListHandler.LOADED, apps).sendToTarget();
	}
}
