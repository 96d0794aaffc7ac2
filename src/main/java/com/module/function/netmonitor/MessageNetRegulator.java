/*
 * Event handler that reads incoming carrier SMS replies and feeds them into stored traffic usage.
 * It picks a carrier type from the sender number and lets NetMonitorStats parse the body. On
 * success it notifies the listener, wakes NetMonitorStats.handler and clears the shared sending
 * flag.
 */
package com.module.function.netmonitor;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.monitor.EventHandler;
import com.module.function.monitor.EventRecord;
import com.module.function.netmonitor.storage.NetOptionsEntry;

public class MessageNetRegulator extends EventHandler {
	private Context context;
	private ListenerRegistry database;
	private NetOptionsEntry optionsEntry = null;
	private TrafficCallback listener;

	public MessageNetRegulator(Context context, ListenerRegistry database, TrafficCallback listener) {
		this.context = context;
		this.database = database;
		try {
			optionsEntry = new NetOptionsEntry("OptionsTable", this.database);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.listener = listener;
		// Fixed mask and priority values that the EventHandler dispatch uses.
		this.eventMask = 8224;
		this.priority = 1;
	}

	@Override
	public int handle(int apply, Object object) {
		// Bits 0x20 and 0x2000 add up to the 8224 mask set in the constructor.
		if ((apply & 0x20) > 0
				|| (apply & 0x2000) > 0) {
			EventRecord ret = (EventRecord) object;
			String number = ret.number;
			String body = ret.body;

			// 监察流量信息
			if ( optionsEntry.getOptionValue("RegulateNetByMessage") == Common.SWITCH.OFF.ordinal()
					) {
				// Type 0 marks an unrecognised sender; 1 to 3 follow the three carrier numbers.
				int type = 0;
				if (number.equalsIgnoreCase("10086")) {
					type = 1;
				} else if (number.equalsIgnoreCase("10010")) {
					type = 2;
				} else if (number.equalsIgnoreCase("10001")) {
					type = 3;
				}
				if (NetMonitorStats.updateUsageFromSms(optionsEntry, body, type)){
					this.listener.onTraffic(20000, 0, "");
					// Read before the flag is cleared below, so 2 means sending was set when the
					// reply arrived.
					int result = NetMonitorStats.sending ? 2 : 0;
					if (NetMonitorStats.handler != null) {
						NetMonitorStats.handler.sendEmptyMessage(0);
					}
					NetMonitorStats.sending = false;
					return result;
				}
			}
		}
		return 0;
	}
}
