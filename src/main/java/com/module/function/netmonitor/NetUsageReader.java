/*
 * Measures mobile and Wi-Fi bytes by reading /proc/self/net/dev. readSummary parses the file into
 * a NetStatSnapshot and diffs it against the snapshot kept from the previous call. It sums both
 * snapshots and the difference per interface group, then keeps the new snapshot as the baseline.
 * Interfaces are grouped as mobile or Wi-Fi by substring match against the prefix arrays.
 */
package com.module.function.netmonitor;

import talrerio.android.util.Log;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NetUsageReader {
	public String cacheDir;
	private String summaryName = "NetUsedSummary";
	/**
	 * e.g. eth0:427301 4836 0 0 0 0 0 0 399326 4763 0 0 0 0 0 0 0
	 * Inter-| Receive | Transmit
	 *  face |bytes packets errs drop fifo frame compressed multicast|bytes packets errs drop fifo colls carrier compressed
	 */
	public final String devPath = "/proc/self/net/dev";
	NetStatSnapshot lastSnapshot;

	/**
	 * Matching uses contains, so "rmnet0" and "wlan0" both count; names matching neither list,
	 * such as "lo", are ignored.
	 */
	public String[] mobilePrefixes = new String[] { "rmnet", "svnet" };
	public String[] wifiPrefixes = new String[] { "eth", "wlan" };

	public NetUsageReader(Context context, String name) {
		this.cacheDir = context.getCacheDir().getAbsolutePath();
		this.summaryName = name;
	}

	/**
	 * Subtracts the older snapshot two from the newer one, column by column per interface,
	 * clamping negatives to 0: 5000 after 4200 gives 800, and 100 after 300 gives 0. An interface
	 * absent from two keeps its full counts. If the column counts differ, the result has no
	 * counters and sums to zero.
	 */
	private NetStatSnapshot diffSnapshots(NetStatSnapshot one, NetStatSnapshot two) {
		NetStatSnapshot result = new NetStatSnapshot(18);
		if (one.columns.size() == two.columns.size()) {
			result.columns = one.columns;
			for (String key : one.counters.keySet()) {
				Set<String> counterKeys = two.counters.keySet();
				List<Long> beforeEntry = null;
				for (String key0 : counterKeys) {
					if (key0.equals(key)) {
						beforeEntry = two.counters.get(key0);
						break;
					}
				}
				List<Long> resultEntry = null;
				if (beforeEntry == null) {
					resultEntry = one.counters.get(key);
				} else {
					resultEntry = new ArrayList<Long>();
					int i = 0;
					List<Long> afterEntry = one.counters.get(key);
					for (Long l : afterEntry) {
						Long diff = l - beforeEntry.get(i);
						Long resultCount = diff >= 0 ? diff : 0;
						resultEntry.add(resultCount);
						i++;
					}
				}
				result.counters.put(key, resultEntry);
			}
		}
		return result;
	}

	/**
	 * Skips the first header line and takes column names from the second; a data row is kept only
	 * when its field count equals the column count, and unparsable fields become 0.
	 */
	private NetStatSnapshot readSnapshot(InputStream in) throws IOException {
		NetStatSnapshot result = new NetStatSnapshot(18);
		InputStreamReader inr = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(inr);
		String currLine = br.readLine();
		int i = 0;
		while (currLine != null) {
			if ((i == 0)) {
				// read the first line, this line can be ignored.
			} else if ((i == 1)) {
				// The text after the first "|" holds the receive names, then the transmit names
				// after the next "|". The standard header gives 16 columns, with receive bytes at
				// 0 and transmit bytes at 8.
				currLine = currLine.substring(currLine.indexOf("|") + 1, currLine.length());
				currLine = currLine.replace("|", "  ");
				String[] splitted = currLine.split("\\s+");
				for (String s : splitted) {
					result.columns.add(s.trim());
				}
			} else {
				if (currLine.contains(":")) {
					String name = currLine.substring(0, currLine.indexOf(":")).trim();
					currLine = currLine.substring(currLine.indexOf(":") + 1, currLine.length()).trim();
					String[] splitted = currLine.split("\\s+");
					if (splitted.length == result.columns.size()) {
						ArrayList<Long> values = new ArrayList<Long>();
						for (String s : splitted) {
							try {
								values.add(Long.valueOf(s.trim()));
							} catch (Exception e) {
								values.add(Long.valueOf(0));
							}
						}
						result.counters.put(name, values);
					}
				}
			}
			i++;
			currLine = br.readLine();
		}
		return result;
	}

	/**
	 * Returns [mobile delta, wifi delta, mobile now, wifi now, mobile before, wifi before]. The
	 * first call returns all nulls and only records the baseline. The streams are closed after
	 * each read.
	 */
	public Long[] readSummary() throws IOException {
		Long[] summary = new Long[6];
		NetStatSnapshot diffSnapshot;
		if (lastSnapshot == null) {
			FileInputStream instream = new FileInputStream(devPath);
			try {
				lastSnapshot = readSnapshot(instream);
			} finally {
				instream.close();
			}
		} else {
			FileInputStream instreamB = new FileInputStream(devPath);
			NetStatSnapshot netStatSnapshotB;
			try {
				netStatSnapshotB = readSnapshot(instreamB);
			} finally {
				instreamB.close();
			}
			// The newer snapshot goes first. The baseline is replaced only after a successful
			// read, so a failed read keeps the old one.
			diffSnapshot = diffSnapshots(netStatSnapshotB, lastSnapshot);
			Long[] netArray1 = summarize(diffSnapshot);
			Long[] netArray2 = summarize(netStatSnapshotB);
			Long[] netArray3 = summarize(lastSnapshot);
			summary[0] = netArray1[0];
			summary[1] = netArray1[1];
			summary[2] = netArray2[0];
			summary[3] = netArray2[1];
			summary[4] = netArray3[0];
			summary[5] = netArray3[1];
			Log.e("", "===summay() gprs增加量 : " + summary[0] + " 新gprs累加量 : " + summary[2] + " 旧gprs累加量 : " + summary[4]);
			lastSnapshot = netStatSnapshotB;
		}
		return summary;
	}

	/**
	 * Totals receive bytes (column 0) plus transmit bytes (column 8) per group: rmnet0 1000/500
	 * and wlan0 2000/700 give [1500, 2700].
	 */
	public Long[] summarize(NetStatSnapshot snap) {
		Long mobileTotal = 0L;
		Long wifiTotal = 0L;
		Set<String> keys = snap.counters.keySet();
		for (String key : keys) {
			for (String name : mobilePrefixes) {
				if (key.contains(name)) {
					List<Long> entry = snap.counters.get(key);
					mobileTotal = mobileTotal + entry.get(0) + entry.get(8);
				}
			}
			for (String name : wifiPrefixes) {
				if (key.contains(name)) {
					List<Long> entry = snap.counters.get(key);
					wifiTotal = wifiTotal + entry.get(0) + entry.get(8);
				}
			}
		}
		return new Long[] { mobileTotal, wifiTotal };
	}

}
