package com.module.function.anticharge;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One SMS of the inbox: sender, text and time (ms). An empty one ends a scan (see SmsExchange).
 */
public class DataCollectEngine extends StorageRecord {
	public String address;
	public String body;
	public long date;
}
