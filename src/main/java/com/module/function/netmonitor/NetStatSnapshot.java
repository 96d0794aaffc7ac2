/*
 * One parsed net/dev table: column names from the header plus counter values per interface name,
 * in column order.
 */
package com.module.function.netmonitor;

import java.util.ArrayList;
import java.util.List;

public class NetStatSnapshot { 
	public List<String> columns;
	public CounterMap counters;
	public NetStatSnapshot(int count) {
		columns = new ArrayList<String>(count);
		counters = new CounterMap();
	}
	
	public String toString(){
		return "[\r\n"+columns + "\r\n" + counters+"\r\n]";
	}
}
