/*
 * Pairs a phone string with its CRC; only the CRC is readable, the phone appears in toString.
 */
package com.module.function.backup;

public class RecordItem {

	private String phone;
	private String crc;
	
	public RecordItem(String phone, String CRC) 
	{
		this.phone = phone;
		this.crc = CRC;
	}

	public String getCrc() {
		return crc;
	}

	@Override
	public String toString() {
		return "RecordItem [phone=" + phone + ", CRC=" + crc + "]";
	}
}
