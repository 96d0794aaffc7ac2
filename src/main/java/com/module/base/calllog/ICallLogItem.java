package com.module.base.calllog;

/**
 * One call-log row: number, cached name, time, type (1 in, 2 out, 3 missed) and duration in
 * seconds.
 */
public interface ICallLogItem {
	long getId();

	String getPhoneNO();

	void setPhoneNO(String phoneNO);

	String getName();

	long getDate();

	void setDate(long date);

	String getDateStr();

	int getType();

	void setType(int type);

	long getDuration();
}
