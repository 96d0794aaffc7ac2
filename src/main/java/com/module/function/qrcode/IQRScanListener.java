/*
 * Callback contract for scan outcomes: an event kind, a category for the decoded text, and extra
 * values.
 */
package com.module.function.qrcode;

public interface IQRScanListener {

	public enum ConnectType {
		NEWWORK_CONNECTION, WIFI_CONNECTION, SHOW_RESULT
	}

	public enum Event {
		SUCCESS, ERROR
	}

	void onScanEvent(Event eventType, ConnectType connectType, Object... objects);
}
