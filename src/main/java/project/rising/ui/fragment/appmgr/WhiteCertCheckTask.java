/*
 * Background task that marks each app in the uninstall fragment's list with two checks: whether
 * its package name is on the white-cert list, and whether its installed package passes the
 * counter-signature check. The white-cert feature data is loaded first and released at the end, so
 * every check runs between those calls. The scan runs twice over the same list. After each pass,
 * if at least one app matched either check, it posts message 0 to the fragment's handler so the
 * list can refresh.
 */
package project.rising.ui.fragment.appmgr;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.function.featurelib.FeatureEngine;
import com.rising.appmanager.AppData;

import project.rising.AntiVirusDefined;

class WhiteCertCheckTask implements Runnable {
	final SoftwareUninstallFragment fragment;
	WhiteCertCheckTask(SoftwareUninstallFragment paramSoftwareUninstallFragment){
		fragment = paramSoftwareUninstallFragment;
	}
	
	public void run() {
		FeatureEngine.initWhiteCert(AntiVirusDefined.getFeatureRs11Path(fragment.context));
		int flag=0;
		for (int k = 0; k < fragment.items.size(); k++) {
			try {
				AppData localAppData = (AppData) fragment.items.get(k);
				// Run before the package lookup, so this result is kept even when the lookup below
				// fails.
				localAppData.nameMatched = fragment.anvaManager.isWhiteCert(localAppData.packageName);
				// An app that is no longer installed throws NameNotFoundException here. It is
				// logged and skipped, and its packageInfoMatched keeps its earlier value.
				PackageInfo localPackageInfo = fragment.context.getPackageManager().getPackageInfo(localAppData.packageName, 0);
				localAppData.packageInfoMatched = fragment.anvaManager.isCounterSignatureValid(localPackageInfo);
				if(localAppData.nameMatched || localAppData.packageInfoMatched){
					flag = 1;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if(flag==1){
			fragment.handler.sendEmptyMessage(0);
		}
		// Reset so that the second pass posts only on its own matches.
		flag=0;
		for (int k = 0; k < fragment.items.size(); k++) {
			try {
				AppData localAppData = (AppData) fragment.items.get(k);
				localAppData.nameMatched = fragment.anvaManager.isWhiteCert(localAppData.packageName);
				PackageInfo localPackageInfo = fragment.context.getPackageManager().getPackageInfo(localAppData.packageName, 0);
				localAppData.packageInfoMatched = fragment.anvaManager.isCounterSignatureValid(localPackageInfo);
				if(localAppData.nameMatched || localAppData.packageInfoMatched){
					flag = 1;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if(flag==1){
			fragment.handler.sendEmptyMessage(0);
		}
		// Frees the white-cert data loaded at the start; this line is reached only if no unchecked
		// exception escaped the loops.
		FeatureEngine.releaseWhiteCert();	
	}
	
}
