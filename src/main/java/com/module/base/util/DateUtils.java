/*
 * Converts between epoch milliseconds and date fields or text, using the default time zone and
 * locale. Parsing throws ParseException when text does not fit the pattern, and splitDuration
 * breaks the gap between two timestamps into days, hours and minutes.
 */
package com.module.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static DateParts toDateFields(long millis){
		// Zero and negative millis give null.
		if(millis > 0l){
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(millis));
			
			int year = c.get(Calendar.YEAR);
			// Calendar months start at 0, so January becomes 1.
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int housr = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			
			DateParts parts = new DateParts(year,month,day,housr,minute,second);
			
			return parts;
		}else{
			return null;
		}
	}
	
	public static long parseDate(String dateString) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		return sdf.parse(dateString).getTime();
	}

	public static long parseDateWithPattern(String dateString,String pattern)throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);

		return sdf.parse(dateString).getTime();
	}

	/**
	 * Empty or null input counts as 0 ms; 1 day 2 h 30 min apart gives [1, 2, 30], and an earlier
	 * after gives non-positive parts.
	 */
	public static Long[] splitDuration(String f,String g)throws ParseException {
		Long[] s=new Long[3];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		long before = 0,  after = 0;
		if(!TextUtils.isEmpty(f)){
			before = sdf.parse(f).getTime();
		}
		if(!TextUtils.isEmpty(g)){
			after = sdf.parse(g).getTime();
		}
		Long day = (after - before) / (60 * 60 * 1000 * 24);
		Long hour = ((after - before) % (60 * 60 * 1000 * 24)) / (60 * 60 * 1000);
		Long min = (((after - before) % (60 * 60 * 1000 * 24)) % (60 * 60 * 1000)) / (60 * 1000);
		s[0] = day;
		s[1] = hour;
		s[2] = min;
		return   s;
	}
	/**
	 * 格式化时间（输入类型为long型的时间）
	 * 
	 * @param millis
	 * @return
	 */
	public static String formatDateSmart(long millis) {
		SimpleDateFormat year = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthdate = new SimpleDateFormat("MM/dd HH:mm");
		SimpleDateFormat all = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		String systemYear = year.format(new Date());
		Date createDate = new Date(millis);
		String createYear = year.format(createDate);

		String result = null;

		// A date in the current year drops the year; any other year uses the yyyy/MM/dd HH:mm
		// form.
		if (createYear.equals(systemYear)) {
			result = monthdate.format(createDate);

		} else {
			result = all.format(createDate);
		}
		return result;
	}

}
