/*
 * Holds one time of day as an "HH:mm" string along with its hour and minute. The time can be set
 * from picker numbers or from a stored string, and toString returns the string.
 */
package project.rising.ui.fragment.spam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import project.rising.log.Logger;

class InterceptTime {
	public InterceptTime(InterceptSettingTimeFragment timeFragment) {
		super();
		fragment = timeFragment;
		timeFormat = new SimpleDateFormat("HH:mm");
	}

	public int getHour() {
		return hour;
	}

	/**
	 * The numbers go through a Date set to today, so the formatted string and the fields read back
	 * agree; for example, 7 and 5 give "07:05", hour 7 and minute 5.
	 */
	public void setTime(int h, int m) {
		Date date = new Date();
		date.setHours(h);
		date.setMinutes(m);
		time = timeFormat.format(date);
		hour = date.getHours();
		minute = date.getMinutes();
	}

	public void setTime(String t) {
		// Null or empty input resets the time to midnight, "00:00".
		if (t == null || "".equals(t)) {
			time = "00:00";
			hour = 0;
			minute = 0;
			return;
		} else {
			time = t;
			try {
				Date td = timeFormat.parse(time);
				hour = td.getHours();
				minute = td.getMinutes();
			} catch (ParseException e) {
				// If parsing fails, time keeps the unparsable string while hour and minute keep
				// their earlier values.
				Logger.logError("InterceptSettingTimeFragment", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public int getMinute() {
		return minute;
	}

	@Override
	public String toString() {
		return time;
	}

	final InterceptSettingTimeFragment fragment;
	private int hour;
	private String time;
	private SimpleDateFormat timeFormat;
	private int minute;
}
