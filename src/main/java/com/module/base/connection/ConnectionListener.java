/*
 * Receives data-connection states and network-state codes from the connection engine.
 */
package com.module.base.connection;

public interface ConnectionListener {

	public void onDataStateChanged(int dataState);

	public void onNetworkStateChanged(int networkState);

}
