/*
 * Measures mobile and non-mobile traffic, keeping per-day rows, running usage options and per-app
 * summaries in storage. initStorage must run before updateTraffic, which uses the entries it
 * creates. Each update clears day or month counters when the date has moved and reloads the
 * options. It then takes byte deltas from TrafficStats, or from NetUsageReader when those are
 * unsupported, records them for today, reports to the listener and refreshes per-app totals.
 * lastMobileBytes and lastOtherBytes carry the baseline between calls.
 */
package com.module.function.netmonitor;

import talrerio.android.util.Log;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;

import com.module.base.registry.ListenerRegistry;
import com.module.function.netmonitor.datetime.DateUtils;
import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.model.OptionInfo;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.function.netmonitor.storage.NetOptionsEntry;
import com.module.function.netmonitor.storage.NetWorkFlowDaysEntry;
import com.module.function.netmonitor.storage.ProcessNetSummaryEntry;

import project.rising.log.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NetMonitorEngine {
	private Context context;

	private ListenerRegistry database;
	private NetOptionsEntry optionsEntry = null;
	/**
	 * Option rows filled by loadTables and saved back through optionsEntry; they stay null until
	 * updateTraffic runs with storage set.
	 */
	private OptionInfo todayUsage,totalUsage,gprsUsage, wifiUsage, haveBalance;
	/**
	 * Day of month on which todayUsage and wifiUsage are zeroed once; stored as BalanceDate with 1
	 * as the default.
	 */
	private int balanceDay;
	private ProcessNetSummaryEntry processSummaryTable;
	private NetWorkFlowDaysEntry daysTable;
	private TrafficCallback listener;
	private NetUsageReader usageReader;

	private int refreshCount = 0;
	/**
	 * Stays 0 if the SDK string fails to parse, which keeps updateAppTraffic from doing any work.
	 */
	private int sdkVersion;
	private Handler handler = new EngineHandler(this);

	public NetMonitorEngine(Context context) {
		this.context = context;
		this.usageReader = new NetUsageReader(context, "NetMonitorEngine");
		try {
			this.sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
		}
	}

	/**
	 * Decimal megabytes rounded by the given format, e.g. 1,234,567 bytes with "#.##" gives 1.23.
	 */
	private float toMegabytes(long bytesVal, DecimalFormat dataFormat){
		return Float.parseFloat(dataFormat.format(bytesVal / 1000.0 / 1000.0));
	}
	
	/**
	 * Label with 1000-based units: 999 gives "999 kb", 1500 gives "1.5 KB" with "#.#", and
	 * 2,345,678 gives "2.35 MB" with "#.##".
	 */
	private String formatTraffic(long bytesVal, DecimalFormat format, DecimalFormat formatData){
		String result = " 0 Kb";
		if (bytesVal < 1000) {
			result = String.valueOf(bytesVal) + " kb";
		} else if ((bytesVal / 1000) < 1000) {
			result = format.format(bytesVal / 1000.0) + " KB";
		} else if ((bytesVal / 1000) >= 1000) {
			result = formatData.format(bytesVal / 1000.0 / 1000.0) + " MB";
		}
		return result;
	}
	
	/**
	 * Adds one sample's mobile and other-traffic deltas to today's row, keyed by yyyyMMdd, and to
	 * the todayUsage, wifiUsage and gprsUsage options, then saves those three; the option fields
	 * must already be loaded.
	 */
	private void recordDailyTraffic(long bytesMobile, long bytesWifi,
			long totalReceivedBytes, long totalSentBytes) {
		NetworkFlowDayInfo day;
		int mDay = 1;
		DecimalFormat formatDin = new DecimalFormat("#.#");
		DecimalFormat formatData = new DecimalFormat("#.##");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		if (bytesMobile > 0 || bytesWifi > 0) {
			String regDate = dateFormat.format(new Date());
			List<NetworkFlowDayInfo> days = daysTable.getDaysByDatePrefix(regDate);
			mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			if (days.size() == 0) {
				// The first sample of the day stores raw byte counts but zero megabytes and "0 kb"
				// labels; later samples that day fill those in.
				day = new NetworkFlowDayInfo();
				day.regDate = regDate;
				day.gprsDefaultValue = 0;
				day.wifiDefaultValue = 0;
				day.gprsValue = bytesMobile;
				day.wifiValue = bytesWifi;
				day.dataGprsValue = 0;
				day.dataWifiValue = 0;
				day.gprsName = "0 kb";
				day.wifiName = "0 kb";
				day.day = mDay;
				daysTable.insertDay(day);
				this.todayUsage.valueInt += bytesMobile;
				this.wifiUsage.valueInt += bytesWifi;
			} else {
				// Later samples accumulate into the first matching row and recompute its megabytes
				// and labels from the running totals.
				day = days.get(0);
				day.gprsValue += bytesMobile;
				day.wifiValue += bytesWifi;
				day.dataGprsValue = toMegabytes(
						day.gprsValue, formatData);
				day.dataWifiValue = toMegabytes(
						day.wifiValue, formatData);
				day.gprsName = formatTraffic(day.gprsValue, formatDin, formatData);
				day.wifiName = formatTraffic(day.wifiValue, formatDin, formatData);

				daysTable.updateOrInsert(day);
				this.todayUsage.valueInt += bytesMobile;
				this.wifiUsage.valueInt += bytesWifi;
			}
			this.gprsUsage.valueInt += bytesMobile;
			optionsEntry.saveOptions(todayUsage, gprsUsage, wifiUsage);
		}
	}

	private void loadTables() {
		if (database == null) {
			return;
		}
		balanceDay = optionsEntry.ensureIntOption("BalanceDate", 1);
		todayUsage = optionsEntry.getOption("GPRSTodayUsage");
		totalUsage = optionsEntry.getOption("GPRSTotal");
		gprsUsage = optionsEntry.getOption("GPRSUsage");
		wifiUsage = optionsEntry.getOption("WIFIUsage");
		haveBalance = optionsEntry.getOption("HaveBalance");
	}

	/**
	 * Returns null when any of the four TrafficStats totals is unsupported (-1), so updateTraffic
	 * falls back to NetUsageReader. Otherwise it follows readSummary's layout, with "other"
	 * meaning all traffic minus mobile: mobile delta, other delta, mobile now, other now, mobile
	 * before, other before.
	 */
	private Long[] readTrafficCounters() {
		Long[] result = new Long[6];
		long mobileReceived = TrafficStats.getMobileRxBytes();
		result = mobileReceived == -1 ? null : result;
		if (result != null) {
			long mobileSent = TrafficStats.getMobileTxBytes();
			result = mobileSent == -1 ? null : result;
			if (result != null) {
				long totalReceived = TrafficStats.getTotalRxBytes();
				result = totalReceived == -1 ? null : result;
				if (result != null) {
					long totalSent = TrafficStats.getTotalTxBytes();
					result = totalSent == -1 ? null : result;
					if (result != null) {
						Log.e("", "===summay() mobileRx : "+mobileReceived+" mobileTx : "+mobileSent+" totalRx : "+totalReceived+" totalTx : "+totalSent);
						// Zero baselines mean no earlier read, so this call only records them and
						// reports zero deltas.
						if (lastMobileBytes == 0 && lastOtherBytes == 0) {
							lastMobileBytes = mobileReceived + mobileSent;
							lastOtherBytes = totalReceived + totalSent
									- lastMobileBytes;
							result[0] = 0L;
							result[1] = 0L;
							result[4] = lastMobileBytes;
							result[2] = lastMobileBytes;
							result[5] = lastOtherBytes;
							result[3] = lastOtherBytes;
						} else {
							result[4] = lastMobileBytes;
							result[5] = lastOtherBytes;
							lastMobileBytes = mobileReceived + mobileSent;
							lastOtherBytes = totalReceived + totalSent
									- lastMobileBytes;
							result[2] = lastMobileBytes;
							result[3] = lastOtherBytes;
							result[0] = result[2] - result[4];
							result[1] = result[3] - result[5];
							// Negative deltas, as after a counter reset, become 0; a positive
							// mobile delta also zeroes the other delta: before 5000/20000, now
							// 5600/20300 gives 600 and 0.
							if (result[0] < 0) {
								result[0] = 0L;
							}
							if (result[1] < 0 || result[0] > 0) {
								result[1] = 0L;
							}
						}
					}
				}
			}
		}
		return result;
	}

	boolean enabled = false;
	/**
	 * Combined mobile rx+tx from the previous TrafficStats read; zero here and in lastOtherBytes
	 * means no baseline yet.
	 */
	long lastMobileBytes = 0L;
	long lastOtherBytes = 0L;
	private List<ProcessNetSummary> appEntries;

	/**
	 * Builds the app list from NetAppListProvider, stamps each entry with today's date, rebuilds
	 * its key and copies the stored temp, day and month values from processSummaryTable.
	 */
	private void loadAppEntries(){
		appEntries = new ArrayList<ProcessNetSummary>();
		List<ProcessNetSummary> netSummaries = Arrays.asList(NetAppListProvider.loadAppInfos(context, true));
		for(ProcessNetSummary netSummary :netSummaries){
			appEntries.add(netSummary);
		}

		TimeZone tz = TimeZone.getDefault();
		Calendar c = Calendar.getInstance(tz, Locale.getDefault());
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		if(appEntries != null){
			for(ProcessNetSummary n : appEntries){
				n.tempDay = day;
				n.tempMonth = month;
				n.tempYear = year;
				n.mark = ProcessNetSummary.buildKey(n);
				ProcessNetSummary previous = processSummaryTable.getSummary(n.uid, n.mark);
				n.tempValue = previous.tempValue;
				n.todayValue = previous.todayValue;
				n.monthValue = previous.monthValue;
			}
		}
	}
	/**
	 * Compares now with the stored yesterday timestamp: a first run only stores it, a new day
	 * clears today's GPRS usage, and a new month clears GPRS total and usage. It runs before
	 * loadTables so the fields read the cleared values.
	 */
	private void resetExpiredTraffic() {
		long now = System.currentTimeMillis();
		long yestoday = optionsEntry.getYesterday();
		Logger.logToFile("===NetMonitorEngine clearTrafficData now "+ now +" yestoday "+ yestoday);
		if(yestoday == 0){
			optionsEntry.setYesterday(now);
		}else{
			if(!DateUtils.isSameDayOfYear(now, yestoday)){
				optionsEntry.setYesterday(now);
				optionsEntry.setGprsTodayUsage(0);
			}
			if(!DateUtils.isSameMonth(now, yestoday)){
				optionsEntry.setYesterday(now);
				optionsEntry.setGprsTotal(0);
				optionsEntry.setGprsUsage(0);
			}
		}
	}
	
	public void updateTraffic(){
		resetExpiredTraffic();
		loadTables();
		Long[] result = null;
		Long totalReceivedBytes = 0L;
		Long totalSentBytes = 0L;
		Calendar calendar = Calendar.getInstance();
		try {
			int mDay = calendar.get(Calendar.DAY_OF_MONTH);
			// On the balance day the first call zeroes todayUsage and wifiUsage and sets
			// haveBalance, so later calls that day skip the reset; other days clear the flag.
			if (balanceDay == mDay) {
				if (haveBalance.valueInt == 0) {
					this.todayUsage.valueInt = 0;
					this.wifiUsage.valueInt = 0;
					haveBalance.valueInt = 1;
					optionsEntry.saveOptions(todayUsage, totalUsage, gprsUsage, wifiUsage, haveBalance);
				}
			} else {
				haveBalance.valueInt = 0;
				optionsEntry.saveOptions(haveBalance);
			}
			result = this.readTrafficCounters();
			if (result == null) {
				// The reader's first call returns only nulls, so the check below returns before
				// recording anything or updating apps.
				result = this.usageReader.readSummary();
			}
			totalReceivedBytes = result[0];
			totalSentBytes = result[1];
			Long totalBytesOfTwo = result[2];
			Long totalBytesOfOne = result[3];
			if ((totalBytesOfTwo == null) || (totalBytesOfOne == null)) {
				return;
			}
			recordDailyTraffic(totalReceivedBytes, totalSentBytes,totalBytesOfTwo, totalBytesOfOne);
			Log.e("", "===summay() 当日接收gprs : " + totalReceivedBytes + " 当日使用gprs : " + optionsEntry.getGprsUsage());
			// Action 1 reports the overage once usage reaches a positive limit: total 500000 and
			// usage 520000 send 20000.
			if (totalUsage.valueInt > 0 && gprsUsage.valueInt >= totalUsage.valueInt) {
				if (listener != null) {
					listener.onTraffic(1,
							this.gprsUsage.valueInt - this.totalUsage.valueInt, null);
				}
			}
			if (totalReceivedBytes > 0) {
				if (listener != null) {
					listener.onTraffic(2, result[0].intValue(), null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a caught exception, as long as a positive delta was read first.
		if(totalReceivedBytes > 0 || totalSentBytes > 0){
			updateAppTraffic();
		}
	}

	public void initStorage(ListenerRegistry database) {
		this.database = database;
		try {
			optionsEntry = new NetOptionsEntry("OptionsTable", this.database);
			processSummaryTable = new ProcessNetSummaryEntry("processNetSummary", this.database);
			daysTable = new NetWorkFlowDaysEntry("NetWorkFlowDaysTable", this.database);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(TrafficCallback listener) {
		this.listener = listener;
	}

	protected void updateAppTraffic() {
		refreshCount++;
		// Per-app TrafficStats counters are used only on API 8 (Froyo) and later.
		if (this.sdkVersion >= Build.VERSION_CODES.FROYO) {
			try{
				boolean needSave = false;
				long receivedAccum = 0;

				if (appEntries == null) {
					loadAppEntries();
				}
				if (appEntries != null) {
					TimeZone tz = TimeZone.getDefault();
					Calendar c = Calendar.getInstance(tz, Locale.getDefault());
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DATE);

					for (ProcessNetSummary netEntry : appEntries) {
						netEntry.dirty = false;

						// Cumulative rx+tx for the uid, not a delta; apps without a positive total
						// are not passed to recordTraffic.
						long processTraffic = TrafficStats.getUidRxBytes(netEntry.uid) + TrafficStats.getUidTxBytes(netEntry.uid);
						receivedAccum = 0;
						
						if(processTraffic > 0){
							receivedAccum = receivedAccum + processTraffic;

							netEntry.dirty = true;
							needSave = true;
						}
						if (netEntry.dirty) {
							netEntry.recordTraffic(receivedAccum, month, day, year);
							netEntry.mark = ProcessNetSummary.buildKey(netEntry);
						}
					}
					if (needSave) {
						processSummaryTable.saveOrUpdateSummaries(appEntries);
					}
				}else {
					loadAppEntries();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if(refreshCount >= 10){
				refreshCount = 1;
			}
		}
	}
}
