/*
 * Brings the hidden-app records in line with the installed packages, running on the thread that
 * scanInstalledApps starts. The first pass uses hidePackage to add a type 2 record for each
 * installed non-system app that has no record yet, skipping this app and using processName as the
 * package name. The second pass removes records whose name matches no installed package, system
 * ones included. For example, with app a and system app s installed and records {c}, the scan adds
 * a record for a and removes c.
 */
package com.module.function.apphidden;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.module.function.apphidden.storage.AppGoneInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HiddenAppScanner implements Runnable {
	final AppHiddenManager manager;
	final Context context;
	public HiddenAppScanner(AppHiddenManager manager, Context context) {
		this.manager=manager;
		this.context=context;
	}

	@Override
	public void run() {
		try {
			List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
			List<AppGoneInfo> apps = manager.getHiddenApps();
			//将隐藏表中的应用记录
			Set<String> existHiddenPkgSet = new HashSet<String>();
			for (int i = 0; i < apps.size(); i++) {
				existHiddenPkgSet.add(apps.get(i).packageName);
			}
			
			for (PackageInfo packageInfo : list) {
				ApplicationInfo info = packageInfo.applicationInfo;
				String pkgName = info.processName;
				if (!context.getPackageName().equals(pkgName)) {
					if ((info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
						if (!existHiddenPkgSet.contains(pkgName)) {
							manager.hidePackage(pkgName);
						}
					}
				}
			}
			
			for (String pkgNmae : existHiddenPkgSet) {
				boolean bExist = false;
				for (PackageInfo packageInfo : list) {
					ApplicationInfo info = packageInfo.applicationInfo;
					String tempPkgName = info.processName;
					
					if(pkgNmae.equals(tempPkgName)){
						bExist = true;
						break;
					}
				}
				
				if(!bExist){
					manager.addPackage(pkgNmae);
				}
			}
		} catch (Exception e) {
			// Any failure stops the scan and is only printed, and records written before it stay.
			e.printStackTrace();
		}
	}
	
	

}
