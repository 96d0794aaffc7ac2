/*
 * Root kinds whose names prefix scan keys such as SDCARD1, or form the PACKAGE key.
 */
package com.module.function.garbage;

public enum RSGarbageCleanEngine$ScanType {
	SDCARD, PACKAGE
}
