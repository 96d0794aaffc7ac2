package com.rising.appmanager;

/**
 * Receives each APK file a ManageApplications scan finds, then null when the scan is over.
 */
public interface AppScanCallback {
	void onApkScanned(ApkInfo apk);
}
