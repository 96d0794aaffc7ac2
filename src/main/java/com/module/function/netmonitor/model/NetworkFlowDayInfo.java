/*
 * One day's mobile and Wi-Fi traffic readings as a plain record. NetWorkFlowDaysEntry maps each
 * public field to its own column in toContentValues and cursorToDays, and fills id only when
 * reading back, so the database assigns it on insert.
 */
package com.module.function.netmonitor.model;

import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * getDaysByDatePrefix selects these records by the leading text of regDate, so how that text is
 * written decides which prefix queries find a record.
 */
public class NetworkFlowDayInfo extends StorageRecord{
	
	/** 日期格式 【yyyyMMdd】 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd ",Locale.CHINA);
	
	/** 注册日期 */
	public String regDate;

	/** GPRS的默认值 */
	public long gprsDefaultValue;

	/** WIFI的默认值 */
	public long wifiDefaultValue;

	/** GPRS值 */
	public long gprsValue;

	/** WifiValue */
	public long wifiValue;

	/** GPRS上的数据 */
	public float dataGprsValue;

	/** WIFI上的数据 */
	public float dataWifiValue;

	/** gprs名*/
	public String gprsName;
	
	/** Wifi名 */
	public String wifiName;
	
	/** 天 */
	public int day;

	@Override
	public String toString() {
		return "NetworkFlowDayInfo [regDate=" + regDate
				+ ", gprsDefaultValue=" + gprsDefaultValue
				+ ", wifiDefaultValue=" + wifiDefaultValue + ", gprsValue="
				+ gprsValue + ", wifiValue=" + wifiValue + ", dataGprsValue="
				+ dataGprsValue + ", dataWifiValue=" + dataWifiValue
				+ ", gprsName=" + gprsName + ", wifiName=" + wifiName
				+ ", day=" + day + ", id=" + id + ", name=" + name + "]";
	}

	
}
