package com.module.function.garbage;

/**
 * Scan and clean progress: Scanning (args: path, sizes per entry), ScanFinish (args: sizes per
 * entry, the entries), Cleaned (args: cleaned bytes).
 */
public interface GarbageCleanEngine$OnScanListener {
	boolean onScanEvent(int progress, GarbageCleanEngine$OnScanListener$ScanState state, Object... args);
}
