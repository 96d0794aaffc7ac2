package com.module.function.garbage;

/**
 * The kinds of garbage, one scanner each.
 */
public enum BaseGarbageEntry$Type {
	AppCache, GarbageFile, SdcardApk, SystemCache, AppRemoved, AppRemoved4Removed
}
