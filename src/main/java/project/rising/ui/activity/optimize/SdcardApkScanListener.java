package project.rising.ui.activity.optimize;

import com.rising.appmanager.ApkInfo;
import com.rising.appmanager.AppScanCallback;

import project.rising.storage.model.SdcardApk;

/**
 * Hands each APK the scan finds to the screen as a row (message 100, then 400 for the totals);
 * the end of the scan is message 200. The row keeps the file's path in packageName, the package
 * name in filePath and the file size in modifiedTime, as the screen reads them.
 */
class SdcardApkScanListener implements AppScanCallback {
	final SoftwareInstallActivity activity;

	SdcardApkScanListener(SoftwareInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onApkScanned(ApkInfo apk) {
		if (apk == null) {
			activity.handler.sendEmptyMessage(200);
			return;
		}
		SdcardApk row = new SdcardApk();
		row.labelName = apk.appName;
		row.versionName = apk.versionName;
		row.icon = apk.icon;
		row.packageName = apk.filePath;
		row.filePath = apk.packageName;
		row.modifiedTime = apk.size;
		activity.handler.obtainMessage(100, row).sendToTarget();
		activity.handler.sendEmptyMessage(400);
	}
}
