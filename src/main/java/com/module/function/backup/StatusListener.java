/*
 * Receives handler output: a handler type (3, 4 or 11), status number and payload.
 */
package com.module.function.backup;

public interface StatusListener {
	public void onStatus(int type, int next, Object status);

}
