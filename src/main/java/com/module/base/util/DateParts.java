package com.module.base.util;

/**
 * The calendar fields of one moment, month counted from 1.
 */
public class DateParts {
	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final int second;

	public DateParts(int year, int month, int day, int hour, int minute, int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public int getYear() { return year; }
	public int getMonth() { return month; }
	public int getDay() { return day; }
	public int getHour() { return hour; }
	public int getMinute() { return minute; }
	public int getSecond() { return second; }
}
