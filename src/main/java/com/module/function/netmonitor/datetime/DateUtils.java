package com.module.function.netmonitor.datetime;

import android.util.Log;

import java.util.Calendar;

public final class DateUtils {
	
	/**
	 * Get the day of year which is starting by 1;
	 * */
	public static int dayOfYear(long createDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(createDate);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * Check if input date is same day of year.
	 * */
	public static boolean isSameDayOfYear(long day1, long day2) {
		return dayOfYear(day1) == dayOfYear(day2);
	}
	
	public static int monthOfYear(long createDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(createDate);
		// Returns 1 to 12, unlike ProcessNetSummary, which keeps Calendar's 0 to 11. The year is
		// ignored in isSameMonth.
		int month = calendar.get(Calendar.MONTH ) + 1 ;//+1是为了修复月份为0
		Log.i("flowdebug", "getMonthfromLongTime="+month);
		return month;
	}
	
	public static boolean isSameMonth(long month1, long month2) {
		return monthOfYear(month1) == monthOfYear(month2);
	}
}
