/*
 * A named option holding both a text and an integer value, stored by NetOptionsEntry as one row.
 */
package com.module.function.netmonitor.model;

import com.module.sqlite.storage.record.StorageRecord;

public class OptionInfo extends StorageRecord{
	
	/** String value */
	public String valueStr;
	
	/** Int value */
	public int valueInt;
	
	/**
	 * id -1 marks an option that has no stored row yet.
	 */
	public OptionInfo() {
		id =-1;
	}
	
	public OptionInfo(String name, String string , int intValue) {
		this.name = name;
		this.valueStr = string;
		this.valueInt = intValue;
	}

	@Override
	public String toString() {
		return "OptionInfo [id=" + id + ", name=" + name + ", valueStr="
				+ valueStr + ", valueInt=" + valueInt
				+ "]";
	}
}
