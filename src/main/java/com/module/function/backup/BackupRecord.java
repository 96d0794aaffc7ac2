/*
 * Holds one backup's data type, date, count and list of per-entry phone and CRC pairs; collectors
 * append to that list through getItems, and indexOf finds an entry by CRC.
 */
package com.module.function.backup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BackupRecord {
	private ConversionEngine$TCloudyDataType type;
	private Date date;
	private int count;
	private List<RecordItem> items;
	
	public BackupRecord(ConversionEngine$TCloudyDataType type, Date date, int count) {
		this.type = type;
		this.date = date;
		this.count = count;
		this.items = new ArrayList<RecordItem>();
	}
	
	/**
	 * Leaves type and date null and count 0; only the item list is created.
	 */
	public BackupRecord() {
		this.items = new ArrayList<RecordItem>();
	}	

	// 1-based position of the item with this CRC, or -1
	public int indexOf(String crc) {
		// Counts from 1: with items [a, b], looking up b's CRC returns 2, while an empty list or
		// no match gives -1.
		int i = 0;
		for (RecordItem recordItem : items) {
			i++;
			if (recordItem.getCrc().equals(crc))
				return i;
		}
		return -1;
	}

	public ConversionEngine$TCloudyDataType getType() {
		return type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setType(ConversionEngine$TCloudyDataType type) {
		this.type = type;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public List<RecordItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "Record [type=" + type + ", date=" + date + ", count=" + count
				+ ", items=" + items + "]";
	}
	
}
