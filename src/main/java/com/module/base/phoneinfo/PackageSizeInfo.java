package com.module.base.phoneinfo;

/**
 * The cache size of one package, as the package manager reports it.
 */
public class PackageSizeInfo {
	public String packageName;
	public long size;
}
