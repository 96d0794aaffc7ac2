package com.module.function.virusscan.storage.model;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One scan in the scan log: when it ran, how many items it scanned and how many threats it found.
 */
public class VirusScanLog extends StorageRecord {
	public long date;
	public int killCount;
	public int scanCount;

	public VirusScanLog() {
	}

	public VirusScanLog(int scanCount, int killCount) {
		this.date = System.currentTimeMillis();
		this.scanCount = scanCount;
		this.killCount = killCount;
	}
}
