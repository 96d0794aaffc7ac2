package com.module.function.garbage.nativef;

/**
 * One trash rule: an item of a trash entry (fileCount = kind, sizeKb, label), or a folder matched
 * by a rule with its package (path), app name (description) and relative folder (appName).
 */
public class GarbagePathItem {
	public String path;
	public String appName;
	public String packageName;
	public String label;
	public String description;
	public int fileCount;
	public int sizeKb;
}
