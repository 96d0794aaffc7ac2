/*
 * Tracks one app uid's traffic for the current day and month from successive cumulative byte
 * counts, and formats those totals as readable strings. recordTraffic turns each new counter
 * reading into a delta against tempValue and adds it to todayValue and monthValue, resetting them
 * when the day, month or year moves on. The temp date fields and mark form the row key that
 * ProcessNetSummaryEntry stores and queries, and dirty tells saveOrUpdateSummaries which objects
 * to write.
 */
package com.module.function.netmonitor.model;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** 进程网速总账 model */
public class ProcessNetSummary extends StorageRecord {

	private static final int SCALE = 1;

	/** 程序名称。该程序包名 */
	public String[] names;

	public String appName;

	/** uid。每个包都有个固定的uid,标志它的身份 */
	public int uid;

	/** 日 */
	public int tempDay;

	/** 月份 */
	public int tempMonth;

	/** 年 */
	public int tempYear;

	/** 前一个的value值 */
	public long tempValue = -1;
	
	/** 所有包名 */
	public List<String> packageNames = new ArrayList<String>(2);

	public Drawable icon;

	/** 当天消耗 */
	public long todayValue;

	/** 月消耗 */
	public long monthValue;

	/** 当天消耗Str */
	public String todayValueStr;

	/** 月消耗Str */
	public String monthValueStr;

	/** 记录这个条目的标记号，格式 uid:年-月-日 */
	public String mark;

	public boolean selected3g = false;

	public boolean selectedWifi = false;

	/**
	 * Starts true, including for rows read back by cursorToSummaries, and saveOrUpdateSummaries
	 * clears it after writing the row.
	 */
	public boolean dirty = true;

	protected Calendar calendar;

	public ProcessNetSummary() {
		// Seeds day, month and year from the current time in the default zone; Calendar.MONTH is
		// zero-based, so the constructor stores January as 0.
		calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		Date date = new Date();
		calendar.setTime(date);
		tempDay = calendar.get(Calendar.DAY_OF_MONTH);
		tempMonth = calendar.get(Calendar.MONTH);
		tempYear = calendar.get(Calendar.YEAR);
	}

	/** 按指定位数四舍五入 */
	public static float roundFloat(float d, int scale) {
		BigDecimal b = new BigDecimal(d);
		// new BigDecimal(float) keeps the float's exact binary value, and HALF_UP then rounds it,
		// e.g. 1.536 with scale 1 gives 1.5.
		float rounded = b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
		return rounded;
	}

	@Override
	public String toString() {
		return "ProcessNetSummary [id=" + id + ", name=" + name + ", names=" + Arrays.toString(names) + ", uid=" + uid + ", tempDay=" + tempDay + ", tempMonth=" + tempMonth + ", tempYear=" + tempYear + ", tempValue=" + tempValue + ", packageNames=" + packageNames + ", icon="
				+ icon + ", todayValue=" + todayValue + ", monthValue=" + monthValue + ", todayValueStr=" + todayValueStr + ", monthValueStr=" + monthValueStr + ", mark=" + mark + ", selected3g=" + selected3g + ", selectedWifi=" + selectedWifi + ", calendar=" + calendar
				+ "]";
	}

	/**
	 * Builds the uid:year-month-day mark from the temp fields; uid 10050 on day 5 of January gives
	 * 10050:Y-0-5, which getMonthTotal finds by its 10050:Y-0- prefix.
	 */
	public static String buildKey(ProcessNetSummary summary) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(summary.uid);
		buffer.append(":");
		buffer.append(summary.tempYear);
		buffer.append("-");
		buffer.append(summary.tempMonth);
		buffer.append("-");
		buffer.append(summary.tempDay);
		return buffer.toString();
	}

	/** 格式化当天的value值 */
	public String formatTodayValue(long value) {
		// Units step by 1000: values up to 100 stay in bytes, 1536 becomes 1.5Kb, 2500000 becomes
		// 2.5Mb, and 100000 already shows as 0.1Mb.
		todayValue = value;
		if (value < 0) {
			todayValueStr = String.valueOf(value) + "b";
		} else if (value <= 100) {
			todayValueStr = String.valueOf(value) + "b";
		} else if (100000 > value && value > 100) {
			todayValueStr = String.valueOf(roundFloat((float) value / 1000, SCALE)) + "Kb";
		} else if (100000000 > value && value >= 100000) {
			todayValueStr = String.valueOf(roundFloat((float) value / 1000 / 1000, SCALE)) + "Mb";
		} else if (value >= 100000000) {
			todayValueStr = String.valueOf(roundFloat((float) value / 1000 / 1000 / 1000, SCALE)) + "Gb";
		}
		return todayValueStr;
	}

	/** 当前和上个tempValue 记录*/
	public void recordTraffic(long totalByte, int month, int day, int year) {
		// 月份变化时清零月和日的值
		if (month != tempMonth) {
			// A new month zeroes both totals before any delta is applied below, so nothing from
			// the old month carries over, even when the counter has dropped.
			formatMonthValue(0);
			formatTodayValue(0);
		} else {
			// 当前月一样，天不一样
			if (day != tempDay) {
				formatTodayValue(0);
			}
		}
		// The first reading after construction or loading only becomes the baseline, because
		// tempValue is -1. A reading not above the baseline, such as after a counter reset, adds
		// nothing but still replaces the baseline.
		if (tempValue != -1 && totalByte > tempValue) {
			long tempTotal = totalByte - tempValue;
			// Any change of year, month or day sets id to -1, so the next save, whose update
			// matches on _id, does not hit the old period's row and inserts a new one.
			if (tempYear != year) {
				// 换完年---【日】 数据已重置 所以 ID =-1
				id = -1;
				formatMonthValue(tempTotal);
				formatTodayValue(tempTotal);
			} else {
				// 年一样
				if (tempMonth != month) {

					// 换完月---[日]重置 ID =-1
					id = -1;
					formatMonthValue(tempTotal);
					formatTodayValue(tempTotal);
				} else {

					// 月份一样
					if (tempDay != day) {

						// 换完日----重置 ID =-1

						id = -1;
						// Example: with baseline 5000 and a reading of 8000 on a new day,
						// todayValue becomes 3000 and monthValue grows by 3000; on the same day,
						// both grow by 3000.
						formatTodayValue(tempTotal);
						// 日换了---月统计要累加上去
						this.monthValue += tempTotal;
					} else {

						// 年月日都一样，累计 today价值 和月价值

						this.todayValue += tempTotal;
						this.monthValue += tempTotal;
					}
				}
			}
		} 
		// 记录值
		tempValue = totalByte;
		tempYear = year;
		tempMonth = month;
		tempDay = day;
	}

	/** 格式化月的value值 */
	public String formatMonthValue(long value) {
		monthValue = value;
		if (value < 0) {
			monthValueStr = String.valueOf(value) + "b";
		} else if (value <= 100) {
			monthValueStr = String.valueOf(value) + "b";
		} else if (100000 > value && value > 100) {
			monthValueStr = String.valueOf(roundFloat((float) value / 1000, SCALE)) + "Kb";
		} else if (100000000 > value && value >= 100000) {
			monthValueStr = String.valueOf(roundFloat((float) value / 1000 / 1000, SCALE)) + "Mb";
		} else if (value >= 100000000) {
			monthValueStr = String.valueOf(roundFloat((float) value / 1000 / 1000 / 1000, SCALE)) + "Gb";
		}
		return monthValueStr;
	}
}
