package com.module.function.garbage;

/**
 * A path on storage, or an installed package name.
 */
public enum GarbageCleanEngine$OnPathListener$Type {
	SDCARD, PACKAGE
}
