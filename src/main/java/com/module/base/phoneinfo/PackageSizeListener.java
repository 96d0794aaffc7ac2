package com.module.base.phoneinfo;

/**
 * Receives the result of PhoneInfo.getPackageSize.
 */
public interface PackageSizeListener {
	void onPackageSize(PackageSizeInfo sizeInfo, boolean succeed);
}
