/*
 * Handler holding its NetMonitorEngine; handleMessage takes no action for any message value.
 */
package com.module.function.netmonitor;

import android.os.Handler;
import android.os.Message;

class EngineHandler extends Handler {
	final NetMonitorEngine engine;

	EngineHandler(NetMonitorEngine netMonitorEngine) {
		this.engine = netMonitorEngine;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			break;
		}
	}
}
