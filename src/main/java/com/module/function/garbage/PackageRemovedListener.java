/*
 * Callback that receives the name of a package that was removed.
 */
package com.module.function.garbage;

/**
 * 包卸载监听
 *
 */
public interface PackageRemovedListener
{
	void onPackageRemoved (String packageName);
}
