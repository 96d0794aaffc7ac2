package com.module.function.netmonitor;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The counters of a /proc/net/dev reading: interface name to its columns' values.
 */
public class CounterMap extends LinkedHashMap<String, List<Long>> {
}
