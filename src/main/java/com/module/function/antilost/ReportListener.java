package com.module.function.antilost;

/**
 * Receives what anti-theft reports: a report of a type (1000 backup failed, 1001 data cleared,
 * 1002 backup done, 1003 no location known, 1004 location "longitude&&&latitude", 1005 login on
 * this phone with its SIM, 1006 SIM changed to the SIM in result) to be sent by SMS to
 * seedNumber, and the phone's location in millionths of a degree.
 */
public interface ReportListener {
	void onReport(int type, String seedNumber, String result);

	void onLocation(long longitude, long latitude);
}
