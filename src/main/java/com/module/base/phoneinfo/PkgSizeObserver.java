package com.module.base.phoneinfo;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * Hands the package manager's size answer to a PackageSizeListener as the package's cache size.
 */
class PkgSizeObserver extends IPackageStatsObserver.Stub {
	private final PackageSizeListener listener;

	PkgSizeObserver(PackageSizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		PackageSizeInfo info = new PackageSizeInfo();
		info.packageName = stats.packageName;
		info.size = stats.cacheSize;
		listener.onPackageSize(info, succeeded);
	}
}
