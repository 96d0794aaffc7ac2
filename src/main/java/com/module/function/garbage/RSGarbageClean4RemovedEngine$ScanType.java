/*
 * Root kinds: storage volumes (SDCARD) or installed packages (PACKAGE).
 */
package com.module.function.garbage;

public enum RSGarbageClean4RemovedEngine$ScanType {
	SDCARD, PACKAGE
}
