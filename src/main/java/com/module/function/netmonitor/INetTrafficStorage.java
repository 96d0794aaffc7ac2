/*
 * Declares a storage contract for traffic data. It covers per-SIM traffic records that can be
 * inserted, deleted, loaded and counted, and monthly summaries saved in bulk and looked up by year
 * and month. It also covers traffic totals over a month range or a single day, and an on/off flag
 * for automatic checking.
 */
package com.module.function.netmonitor;

import java.util.List;

import project.rising.storage.IBaseStorage;
import project.rising.storage.model.TrafficRecord;
import project.rising.storage.model.TrafficSummary;

public interface INetTrafficStorage extends IBaseStorage {
	public long insertRecord(TrafficRecord record);
	public long deleteRecord(TrafficRecord record);
	public List<TrafficRecord> loadRecordsBySim(String strSimNumber);
	public int getRecordCount();
	public void saveSummaries(List<TrafficSummary> summaries);
	public int getSummaryCount();
	public TrafficSummary loadSummary(int year, String month);
	
	public long sumTrafficInRange(int startYear, int startMonth, int endYear, int endMonth);
	public long sumTrafficByDate(int year, int month, int day);
	
	public void setAutoCheckEnabled(boolean isAuto);
	public boolean isAutoCheckEnabled();
}
