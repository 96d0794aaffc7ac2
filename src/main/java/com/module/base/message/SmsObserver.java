package com.module.base.message;

import android.database.ContentObserver;

/**
 * Watches the SMS provider for SMSBoxMonitor; changes are handled on the notifying thread.
 */
public class SmsObserver extends ContentObserver {
	private final SMSBoxMonitor monitor;

	public SmsObserver(SMSBoxMonitor monitor) {
		super(null);
		this.monitor = monitor;
	}

	@Override
	public void onChange(boolean selfChange) {
		monitor.check();
	}
}
