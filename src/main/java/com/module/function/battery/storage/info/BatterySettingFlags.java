/*
 * Packs eight on/off bits, a 16-bit timeout and one extra byte into a single int, and unpacks it
 * again. Bits 0 to 7 hold the flags, bits 8 to 23 the timeout and bits 24 to 31 the extra byte, so
 * encode and the int constructor undo each other for values within those ranges.
 */
package com.module.function.battery.storage.info;

import java.io.Serializable;

public class BatterySettingFlags implements Serializable
{
	public boolean flagBit0;
	public boolean flagBit1;
	public boolean flagBit2;
	public boolean flagBit3;
	public boolean flagBit4;
	public boolean flagBit5;
	public boolean flagBit6;
	public boolean flagBit7;
	public int timeout;
	
	public int extraByte;
	
	public BatterySettingFlags()
	{
		// Only this constructor defaults timeout to 30; the int constructor takes it from the
		// packed value.
		this.timeout = 30;
	}
	
	public BatterySettingFlags(int flags)
	{
		this.flagBit0 = ((flags & 0x1) > 0);
		this.flagBit1 = ((flags & 0x2) > 0);
		this.flagBit2 = ((flags & 0x4) > 0);
		this.flagBit3 = ((flags & 0x8) > 0);
		this.flagBit4 = ((flags & 0x10) > 0);
		this.flagBit5 = ((flags & 0x20) > 0);
		this.flagBit6 = ((flags & 0x40) > 0);
		this.flagBit7 = ((flags & 0x80) > 0);
		this.timeout = (flags >> 8 & 0xFFFF);
		this.extraByte = (flags >> 24 & 0xFF);
	}
	
	public int encode()
	{
		int flag = 0;
		if (this.flagBit0) {
			flag |= 1;
		}
		if (this.flagBit1) {
			flag |= 2;
		}
		if (this.flagBit2) {
			flag |= 4;
		}
		if (this.flagBit3) {
			flag |= 8;
		}
		if (this.flagBit4) {
			flag |= 0x10;
		}
		if (this.flagBit5) {
			flag |= 0x20;
		}
		if (this.flagBit6) {
			flag |= 0x40;
		}
		if (this.flagBit7) {
			flag |= 0x80;
		}
		// Example: flagBit0 and flagBit2 set, with timeout 30 and extraByte 0, give 1 | 4 | 30<<8
		// = 7685, and new BatterySettingFlags(7685) restores the same fields.
		flag |= (this.timeout & 0xFFFF) << 8;
		// An extraByte of 128 or more sets bit 31 and makes the result negative; the int
		// constructor masks it back into 0 to 255.
		flag |= (this.extraByte & 0xFF) << 24;

		return flag;
	}
}
