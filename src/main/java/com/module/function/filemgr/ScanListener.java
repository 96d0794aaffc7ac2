package com.module.function.filemgr;

/**
 * Told by FileScanManager how a file scan goes: type 1 when it has finished (count = all files).
 */
public interface ScanListener {
	void onScanUpdate(int type, int count, Object data);
}
