package project.rising.ui.activity.optimize;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.module.function.memcleanup.storage.AppLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the white list with each app's name and icon and hands it to the screen's handler.
 */
class WhiteListLoadRunnable implements Runnable {
	final TaskWhiteActivity activity;

	WhiteListLoadRunnable(TaskWhiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PackageManager pm = activity.getPackageManager();
		List<AppLockInfo> apps = new ArrayList<AppLockInfo>();
		for (AppLockInfo info : activity.cleanManager.getWhiteList()) {
			try {
				ApplicationInfo ai = pm.getApplicationInfo(info.packageName, 0);
				info.label = ai.loadLabel(pm).toString();
				info.icon = ai.loadIcon(pm);
			} catch (PackageManager.NameNotFoundException e) {
				info.label = info.packageName;
			}
			apps.add(info);
		}
		activity.handler.obtainMessage(0, apps).sendToTarget();
	}
}
