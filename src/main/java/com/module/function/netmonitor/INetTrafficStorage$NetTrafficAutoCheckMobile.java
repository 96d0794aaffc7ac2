/*
 * Lists three mobile carrier constants, nested by name under the traffic storage interface.
 */
package com.module.function.netmonitor;

public enum INetTrafficStorage$NetTrafficAutoCheckMobile {
		CMCC,
		UNICOM,
		TELECOM
		
	}
