/*
 * Holds one scanned running app: its package info, its measured memory as total PSS in kilobytes,
 * and the category that marks it as cleanable or kept. Equality and text both go by package name
 * alone.
 */
package com.module.function.memcleanup;

import android.content.pm.ApplicationInfo;

import com.module.sqlite.storage.record.StorageRecord;

public class AppInfo extends StorageRecord{
	public ApplicationInfo applicationInfo;
	public long memorySize;
	public APP_TYPE appType;
	@Override
	public boolean equals(Object o) {
		// Both records must have applicationInfo set, since the comparison reads each package name
		// directly.
		if(o != null && o instanceof AppInfo){
			return ((AppInfo)o).applicationInfo.packageName.equals(applicationInfo.packageName);
		}
		return false;
	}
	
	@Override
	public String toString() {
		return applicationInfo.packageName;
	}

	public enum APP_TYPE{
		/**
		 * 清理应用
		 */
		NORMAL, 
		
		/**
		 * 输入法守护应用
		 */
		INPUT_METHOD,
		/**
		 * Given to packages that answer the HOME category intent in MemoryCleaner.getHomeApps.
		 */
		HOME_APP,
		
		/**
		 * 桌面应用
		 */
		LAUNCHER,

		/**
		 * 白名单守护应用
		 */
		WHITE_APP
	}
}
