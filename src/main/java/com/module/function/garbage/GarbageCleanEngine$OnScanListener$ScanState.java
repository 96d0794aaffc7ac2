package com.module.function.garbage;

public enum GarbageCleanEngine$OnScanListener$ScanState {
	NotScan, Scanning, ScanFinish, Cleanning, Cleaned
}
