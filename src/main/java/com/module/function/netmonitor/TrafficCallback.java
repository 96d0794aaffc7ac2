/*
 * Receives traffic notices as an action code, a value and an optional object.
 */
package com.module.function.netmonitor;

public interface TrafficCallback {
	void onTraffic(int action, long value, Object object);
}
